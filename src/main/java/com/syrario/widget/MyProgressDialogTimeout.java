/*
 * Lets a dialog's context react when its timeout fires.
 */
package com.syrario.widget;

public interface MyProgressDialogTimeout {

	/**
	 * 超时回调
	 */
	void timeout();

}
