package com.syrario.util;

/** 字符串工具 */
public class StringUtils {

	/** null 或长度为 0 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** null、长度为 0 或只含空白字符 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 显示长度:ASCII 字符算 1,其他字符(汉字、全角字符等)算 2。null 算 0。
	 */
	public static int strLen(String str) {
		if (str == null) {
			return 0;
		}
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			len += str.charAt(i) < 0x80 ? 1 : 2;
		}
		return len;
	}

	/** 超过 len 个字符时截取前 len 个并加上 "..." */
	public static String substring(String str, int len) {
		return substring(str, len, "...");
	}

	/** 超过 len 个字符时截取前 len 个并加上 suffix */
	public static String substring(String str, int len, String suffix) {
		if (str == null || str.length() <= len) {
			return str;
		}
		return str.substring(0, len) + suffix;
	}
}
