/*
 * Decides whether a given dotted version string is newer than the running app's version. It splits
 * both strings on "." and compares the segments one by one as integers, and the first segment that
 * differs decides the result.
 */
package com.syrario.util;

import android.content.Context;

/** 版本号比较 */
public class CompareUtil {

	/**
	 * version 是否比当前应用的版本(AndroidUtil.getVersion)新。
	 * 版本号按 "." 分段逐段比较数字,如 "1.10" 比 "1.9" 新;version 为空时返回 false。
	 */
	public static boolean compareVersion(Context context, String version) {
		String current = AndroidUtil.getVersion(context);
		if (StringUtils.isEmpty(version) || StringUtils.isEmpty(current)) {
			return false;
		}
		String[] newParts = version.split("\\.");
		String[] curParts = current.split("\\.");
		// Loops over the longer of the two segment lists so that neither version's extra segments
		// are skipped.
		int n = Math.max(newParts.length, curParts.length);
		for (int i = 0; i < n; i++) {
			// A missing segment counts as 0, so "1.0" and "1" compare equal and the method returns
			// false.
			int a = i < newParts.length ? toInt(newParts[i]) : 0;
			int b = i < curParts.length ? toInt(curParts[i]) : 0;
			if (a != b) {
				return a > b;
			}
		}
		// All segments are equal, so the version is not newer.
		return false;
	}

	/**
	 * A segment that is not a number counts as 0, so "1.a" compares equal to "1.0".
	 */
	private static int toInt(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
