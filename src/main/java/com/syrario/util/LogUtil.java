/*
 * Thin wrappers over android.util.Log that send every message under one fixed tag. String.valueOf
 * turns a null message into the text "null".
 */
package com.syrario.util;

import android.util.Log;

/** 日志工具,统一使用一个 TAG */
public class LogUtil {

	private static final String TAG = "syrario";

	public static void v(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, String.valueOf(msg), tr);
	}
}
