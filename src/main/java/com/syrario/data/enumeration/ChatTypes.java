package com.syrario.data.enumeration;

/**
 * 聊天类型
 *
 */
public interface ChatTypes {
	
	/**
	 * 单聊
	 */
	public static final byte SINGLE = 1;
	
	/**
	 * 多聊 --- 聊天室消息(群组和房间)
	 */
	public static final byte GROUP = 2;
	
	/**
	 * 私信消息 --- 目前未接来电
	 */
	public static final byte MISSED_CALLS = 3;
	
}
