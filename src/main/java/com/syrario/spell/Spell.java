/*
 * Turns Chinese text into toneless pinyin for sorting and search. spellOf converts one Han
 * character with a lazily created ICU transliterator, and both public methods walk the string char
 * by char, keeping non-Han characters as they are.
 */
package com.syrario.spell;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音,用于按名称排序和检索。
 * 汉字通过 ICU 的 "Han-Latin; Latin-ASCII" 转换为不带声调的拼音(多音字取 ICU 的默认读音),
 * 其他字符原样保留。
 */
public class Spell {

	/**
	 * Shared and built on first use; spellOf is synchronized, so only one thread creates or uses
	 * it at a time.
	 */
	private static Transliterator transliterator;

	/** 单个汉字的拼音(小写,无声调);非汉字返回 null */
	private static synchronized String spellOf(char c) {
		if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
			return null;
		}
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		String s = transliterator.transliterate(String.valueOf(c)).trim();
		// An empty result, or one whose first char is the input itself, means ICU gave no reading,
		// so null makes callers keep the original character.
		return s.length() == 0 || s.charAt(0) == c ? null : s;
	}

	/** 全拼:每个汉字换成拼音后连在一起,如 "张三abc" 为 "zhangsanabc";null 为 "" */
	public static String getFullSpell(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			String s = spellOf(c);
			sb.append(s == null ? String.valueOf(c) : s);
		}
		return sb.toString();
	}

	/** 首字母:每个汉字取拼音首字母,其他字符原样,如 "张三abc" 为 "zsabc";null 为 "" */
	public static String getFullFirstSpell(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			String s = spellOf(c);
			sb.append(s == null ? c : s.charAt(0));
		}
		return sb.toString();
	}
}
