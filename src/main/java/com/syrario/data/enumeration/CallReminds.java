/*
 * Byte codes 0 to 4 for how a call alerts: unknown, ring, vibrate, ring and vibrate, or silent.
 */
package com.syrario.data.enumeration;

public interface CallReminds {
	
	/**
	 * 未知提醒
	 */
	public static final byte UNKNOWN = 0;
	
	/**
	 * 响铃提醒
	 */
	public static final byte RING = 1;
	
	/**
	 * 振动提醒
	 */
	public static final byte VIBRATE = 2;
	
	/**
	 * 响铃并振动提醒
	 */
	public static final byte RIND_AND_VIBRATE = 3;
	
	/**
	 * 静音提醒
	 */
	public static final byte SILENT = 4;
	
}
