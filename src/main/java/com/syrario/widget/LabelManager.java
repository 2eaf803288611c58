/*
 * Holds a fixed list of share labels and returns them one page at a time. The page size comes from
 * LabelAdapter.PAGE_SIZE, and the last page may be shorter.
 */
package com.syrario.widget;

import com.syrario.adapter.LabelAdapter;

import java.util.Arrays;

/**
 * 分享标签管理：标签固定在此，按页（每页LabelAdapter.PAGE_SIZE个）取出
 */
public class LabelManager {
	private static LabelManager labelManager;

	private final String[] labels = { "感悟", "禅修", "诵经", "念佛", "放生", "素食",
			"法会", "朝圣", "寺院", "佛乐", "书画", "生活" };

	private LabelManager() {
	}

	public static LabelManager getInstance() {
		if (labelManager == null) {
			labelManager = new LabelManager();
		}
		return labelManager;
	}

	/**
	 * 取一页标签，page从0开始；超出范围返回null
	 * @param page
	 * @return
	 */
	public String[] getLabel(int page) {
		int start = page * LabelAdapter.PAGE_SIZE;
		if (page < 0 || start >= labels.length) {
			return null;
		}
		// The end is clamped to the array length. For example, if PAGE_SIZE were 8, page 1 would
		// return the last 4 of the 12 labels.
		int end = Math.min(start + LabelAdapter.PAGE_SIZE, labels.length);
		// A copy is returned, so callers cannot change the stored labels.
		return Arrays.copyOfRange(labels, start, end);
	}
}
