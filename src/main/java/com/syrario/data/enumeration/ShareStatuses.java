package com.syrario.data.enumeration;

/**
 * 发布动态状态
 *
 */
public interface ShareStatuses {
	
	/**
	 * 未知状态
	 */
	public static final byte UNKNOWN = 0;
	
	/**
	 * 排队状态
	 */
	public static final byte QUEUE = 1;
	
	/**
	 * 暂停状态
	 */
	public static final byte STOP = 2;
	
	/**
	 * 发布成功
	 */
	public static final byte PUB_SUCCESS = 7;
	
}
