/*
 * Byte flag for whether the add-friend button was shown: 0 no, 1 yes.
 */
package com.syrario.data.enumeration;

public interface ChatAddFriendBtnStatus {
	
	/**
	 * 没有显示添加好友按钮
	 */
	public static final byte NO = 0;
	
	/**
	 * 已经显示添加好友按钮
	 */
	public static final byte YES = 1;
	
}
