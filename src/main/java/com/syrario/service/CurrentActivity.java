/*
 * Keeps, in static fields shared across the process, the ActivityName code of the screen showing
 * and the id of the object it shows, so other code can test whether a given screen (and, if asked,
 * object) is current.
 */
package com.syrario.service;

public final class CurrentActivity {

	private static int currentActivityName = ActivityName.NONE;

	private static int objId = 0;

	private CurrentActivity() {
	}

	/**
	 * 返回值{@link ActivityName}
	 */
	public static int getCurrentActivityName() {
		return currentActivityName;
	}

	public static int getObjId() {
		return objId;
	}

	public static void setCurrentActivity(int currentActivityName, int objId) {
		CurrentActivity.currentActivityName = currentActivityName;
		CurrentActivity.objId = objId;
	}

	/**
	 * 
	 * @param currentActivityName
	 *            {@link ActivityName}
	 */
	public static void setCurrentActivity(int currentActivityName) {
		// Sets objId back to 0, so a later two-argument check with a non-zero id fails until an id
		// is set again.
		setCurrentActivity(currentActivityName, 0);
	}

	/**
	 * 
	 * @param currentActivityName
	 *            {@link ActivityName}
	 */
	public static boolean isCurrentActivity(int currentActivityName) {
		// Compares the screen code only; the id stored with it is ignored.
		return CurrentActivity.currentActivityName == currentActivityName;
	}

	/**
	 * 
	 * @param currentActivityName
	 *            {@link ActivityName}
	 */
	public static boolean isCurrentActivity(int currentActivityName, int objId) {
		// Matches only when both the code and the id are equal, e.g. CHAT with id 42 does not
		// match a stored CHAT with id 0.
		return CurrentActivity.currentActivityName == currentActivityName
				&& CurrentActivity.objId == objId;
	}
}
