/*
 * Turns emoticon codes of the form "/name" in text into inline image spans. A single, lazily
 * created instance maps each name in smiles to a drawable chosen by its position, s01, s02 and so
 * on. The two format methods look for each "/" and test the 2-, 3- and 4-character slices starting
 * there against that map. setCurrenttype separately builds resource and name arrays from the b01,
 * b02… drawables, and the page helpers split a category into pages of PAGE_SIZE.
 */
package com.syrario.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.syrario.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 表情管理类
 * 
 */
public class SmilesManager {
	public static SmilesManager smilesManager;
	/**
	 * The shortest code, "/" plus one character, is 2 characters long, so shorter text is left
	 * unchanged.
	 */
	private final int SMILE_MIN_LEN = 2;
	private final String SMILE_TOKEN = "/";
	private Context mContext;
	private Map<String, Integer> faceMap;
	private int[] currentRes;
	private String[] currentFace;
	public static final int PAGE_SIZE = 32;
	private String[] smiles = { "/大笑", "/吃惊", "/撇嘴", "/呲牙", "/傻笑", "/瞌睡", "/呆萌",
			"/坏笑", "/傻傻", "/微笑", "/难过", "/皱眉", "/奸笑", "/口水", "/喜欢", "/傲慢",
			"/发呆", "/挤眼", "/发怒", "/发火", "/大哭", "/很棒", "/呆瓜", "/鬼脸", "/可爱",
			"/开心", "/惊到", "/礼物", "/酷", "/唱歌", "/汗", "/咒骂", "/受伤", "/委屈", "/吓",
			"/害羞", "/晕", "/流泪", "/额", "/困", "/鄙视", "/高兴", "/偷笑", "/呵呵",
			"/哭", "/尴尬", "/呜呜", "/嘻嘻", "/糗了", "/咳", "/笑眯眯", "/啊", "/嘿嘿", "/寺庙",
			"/佛珠", "/祥云", "/佛手A", "/佛手B", "/佛手C", "/佛手D", "/佛手E", "/佛手F",
			"/佛手G", "/佛手H", "/佛手I", "/佛手J", "/飞天", "/佛手K", "/佛手L", "/佛手M",
			"/佛手N", "/佛手O", "/红莲", "/香炉", "/木鱼", "/粉荷" };
	/**
	 * Maps a category number to its code list; only category 1 is registered.
	 */
	private Map<Integer, String[]> face = new HashMap<Integer, String[]>();

	private SmilesManager(Context context) {
		mContext = context;
		face.put(1, smiles);
		
		faceMap = new HashMap<String, Integer>();
		initFaceMap();
	}

	/**
	 * Maps a position to its drawable name: index 0 gives s01 and index 9 gives s10. A drawable
	 * that does not exist yields id 0 from getIdentifier, and that 0 is still stored.
	 */
	private void initFaceMap() {
		int totalFaceSize = face.size();
		for (int i = 1; i <= totalFaceSize; i++) {
			int categroyFaceSize = face.get(i).length;
			for (int j = 0; j < categroyFaceSize; j++) {
				String filename = "s"
						+ (j + 1 < 10 ? "0" : "") + String.valueOf(j + 1);
				int res = mContext.getResources().getIdentifier(filename,
						"drawable", mContext.getPackageName());
				faceMap.put(face.get(i)[j], res);
			}
		}
	}

	/**
	 * smilesType must be a key of face. currentRes is filled in the same order as currentFace, so
	 * index i in both arrays refers to the same emoticon. The two getters return null until this
	 * has been called.
	 */
	public void setCurrenttype(int smilesType) {
		String prefix = getPreFix(smilesType);
		currentFace = face.get(smilesType);
		int sum = currentFace.length;
		currentRes = new int[sum];
		for (int i = 0; i < sum; i++) {
			String filename = prefix + (i + 1 < 10 ? "0" : "")
					+ String.valueOf(i + 1);
			currentRes[i] = mContext.getResources().getIdentifier(filename,
					"drawable", mContext.getPackageName());
		}
	}

	private String getPreFix(int smilesType) {
		String prefix = "";
		switch (smilesType) {
			case 1:
				prefix = "b";
				break;
			default:
				break;
		}
		return prefix;
	}

	/**
	 * The context from the first call is kept; contexts passed on later calls are ignored.
	 */
	public static SmilesManager getInstance(Context context) {
		if (smilesManager == null)
			smilesManager = new SmilesManager(context);
		return smilesManager;
	}

	public int[] getCurrentResources() {
		return currentRes;
	}

	public String[] getCurrentFace() {
		return currentFace;
	}

	public int getFacePage(int faceType) {
		return getFaceTypePage(face.get(faceType).length);
	}

	/**
	 * Rounds up: a total of 76 gives 2 full pages with 12 left over, so 3 pages; a total of 64
	 * gives exactly 2.
	 */
	public int getFaceTypePage(int total) {
		int page = total / PAGE_SIZE;
		if (total % PAGE_SIZE != 0)
			page++;
		return page;
	}

	/**
	 * start and end only gate the length check; the whole of cs is scanned. Lengths are tried
	 * shortest first, so "/酷" matches at 2 characters, "/大笑" at 3 and "/佛手A" at 4. The search then
	 * resumes one character after each "/".
	 */
	public void formatSmilesSpan(Spannable cs, int start, int end) {
		if (end - start < SMILE_MIN_LEN) {
			return;
		}
		String content = cs.toString();
		int index = -1;
		for (;;) {
			index = content.indexOf(SMILE_TOKEN, index + 1);
			if (index == -1) {
				return;
			}

			// Each slice starts at the "/" and includes it; a slice that would run past the end
			// comes back null.
			String smile = getSmileText(content, index, 2);
			String smile2 = getSmileText(content, index, 3);
			String smile3 = getSmileText(content, index, 4);
			if (StringUtils.isEmpty(smile)) { // 如果没有表情名称文字,跳出循环
				break;
			}

			if (formatSmileSpan(cs, smile, index)) {
				continue;
			}
			if (StringUtils.isNotEmpty(smile2)) {
				if (formatSmileSpan(cs, smile2, index)) {
					continue;
				}
				if (StringUtils.isNotEmpty(smile3)) {
					if (formatSmileSpan(cs, smile3, index)) {
						continue;
					}
				}
			}

		}
	}

	/**
	 * Returns true for any known code, even when its drawable id is 0. In that case the text stays
	 * plain, but no longer slices are tried at that position.
	 */
	private boolean formatSmileSpan(Spannable cs, String smile, int index) {
		if (faceMap.containsKey(smile)) {
			int resId = faceMap.get(smile);
			if (resId != 0) { // 设置表情
				cs.setSpan(new ImageSpan(mContext, resId, DynamicDrawableSpan.ALIGN_BASELINE),
						index, index + smile.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			return true;
		}
		return false;
	}

	/**
	 * Runs the same scan as formatSmilesSpan, setting the spans on the given instance and
	 * returning that same instance.
	 */
	public SpannableString formatSmilesSpannableString(SpannableString cs) {
		if (cs.length() < SMILE_MIN_LEN) {
			return cs;
		}
		String content = cs.toString();
		int index = -1;
		for (;;) {
			index = content.indexOf(SMILE_TOKEN, index + 1);
			if (index == -1) {
				return cs;
			}

			String smile = getSmileText(content, index, 2);
			String smile2 = getSmileText(content, index, 3);
			String smile3 = getSmileText(content, index, 4);
			if (StringUtils.isEmpty(smile)) { // 如果没有表情名称文字,跳出循环
				break;
			}

			if (formatSmileSpanText(cs, smile, index)) {
				continue;
			}
			if (StringUtils.isNotEmpty(smile2)) {
				if (formatSmileSpanText(cs, smile2, index)) {
					continue;
				}
				if (StringUtils.isNotEmpty(smile3)) {
					if (formatSmileSpanText(cs, smile3, index)) {
						continue;
					}
				}
			}

		}
		return cs;
	}

	private boolean formatSmileSpanText(SpannableString cs, String smile, int index) {
		if (faceMap.containsKey(smile)) {
			int resId = faceMap.get(smile);
			if (resId != 0) {
				cs.setSpan(new ImageSpan(mContext, resId, DynamicDrawableSpan.ALIGN_BASELINE),
						index, index + smile.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns null rather than a shortened slice when fewer than smileLen characters remain.
	 */
	private String getSmileText(String content, int index, int smileLen) {
		if (index + smileLen > content.length()) {
			return null;
		}
		return content.substring(index, index + smileLen);
	}

}
