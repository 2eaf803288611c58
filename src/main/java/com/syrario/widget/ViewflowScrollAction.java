/*
 * Callback that receives the new position when scrolling changes.
 */
package com.syrario.widget;

public interface ViewflowScrollAction {
	void scrollChanged(int position);
}
