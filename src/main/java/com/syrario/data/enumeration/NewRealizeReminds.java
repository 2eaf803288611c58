/*
 * Yes/no byte flag for whether to remind: 0 means no, 1 means yes.
 */
package com.syrario.data.enumeration;

public interface NewRealizeReminds {

	/**
	 * 不提醒
	 */
	public static final byte NO = 0;
	
	/**
	 * 提醒
	 */
	public static final byte YES = 1;
	
}
