package com.syrario.core;

import android.os.Build;

/**
 * 个别机型的特殊处理
 */
public final class Hacks {

	private Hacks() {
	}

	/**
	 * 是否 Samsung Galaxy Note (GT-N7000)
	 */
	public static boolean isGT_N7000() {
		return Build.MODEL != null && Build.MODEL.startsWith("GT-N7000");
	}
}
