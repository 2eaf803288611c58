package com.syrario.data.enumeration;

/**
 * 聊天目标
 *
 */
public interface ChatTargets {
	
	/**
	 * 未知目标
	 */
	public static final byte UNKNOWN = 0;
	
	/**
	 * 分享目标
	 */
	public static final byte SHARE = 1;
	
}
