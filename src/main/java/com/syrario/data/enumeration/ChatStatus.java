package com.syrario.data.enumeration;

/**
 * 聊天状态
 *
 */
public interface ChatStatus {
	
	/**
	 * 消息已读状态
	 */
	public static final byte STATUS_READ = 0;
	
	/**
	 * 消息 未读状态
	 */
	public static final byte STATUS_NEW = 1;
	
}
