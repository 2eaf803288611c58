package com.syrario.data.enumeration;

/**
 * 聊天动作
 *
 */
public interface ChatAction {

	/**
	 * 未知动作
	 */
	public static final byte UNKNOWN = 0;

	/**
	 * 发送动作
	 */
	public static final byte SEND = 1;

	/**
	 * 接收动作
	 */
	public static final byte RECEIVE = 2;

}
