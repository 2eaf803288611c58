package com.syrario.data.enumeration;

/**
 * 消息类型
 *
 */
public interface ChatStyles {

	/**
	 * 未知
	 */
	public static final byte NONE = 0;

	/**
	 * 文本图片类消息
	 */
	public static final byte TEXT_PHOTO = 1;

	/**
	 * 确认添加好友和确认聊天好友类消息
	 */
	public static final byte FRIENDS_ADD = 2;

}
