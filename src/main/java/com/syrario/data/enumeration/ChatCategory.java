package com.syrario.data.enumeration;

/**
 * 聊天类别
 *
 */
public interface ChatCategory {
	
	/**
	 * 未知聊天
	 */
	public static final byte UNKNOWN = 0;
	
	/**
	 * 文字聊天
	 */
	public static final byte WORD = 1;
	
	/**
	 * 图片聊天
	 */
	public static final byte PICTURE = 2;
	
	/**
	 * 语音聊天
	 */
	public static final byte RECORD = 3;
	
	/**
	 * 音频聊天
	 */
	public static final byte AUDIO = 4;
	
	/**
	 * 视频聊天
	 */
	public static final byte VIDEO = 5;
	
	/**
	 * 私信类 --- 未接来电
	 */
	public static final byte MISSED_CALLS = 6;
	
	/**
	 * 私信类 --- 留言板
	 */
	public static final byte VIDEOTAPE = 7;
	
	/**
	 * 礼物消息
	 */
	public static final byte GIFT = 8;
	
	/**
	 * 请求添加好友包裹文字类消息
	 */
	public static final byte TEXT_WRAP = 13;
	
	/**
	 * 确认添加好友
	 */
	public static final byte FRIENDS_ADD = 14;
	
	/** 小视频私聊*/
	public static final byte VIDEO_SHORT_CHAT = 18;
	
}
