// Stand-in for the jingling photo library's OneKeyFilter: a one-tap picture filter. Instead of the
// library's tuned effects, each label the app offers is a plain colour transform (a 3x4 colour
// matrix on R, G, B; alpha is kept). An unknown label gives an unchanged copy.
package cn.jingling.lib.filters;

import android.content.Context;
import android.graphics.Bitmap;

public class OneKeyFilter extends Filter {

	OneKeyFilter(String label) {
		super(label);
	}

	/**
	 * 处理图片，输入图片不变
	 * @return 新图片
	 */
	public Bitmap apply(Context context, Bitmap bm) {
		int w = bm.getWidth();
		int h = bm.getHeight();
		int[] pixels = new int[w * h];
		bm.getPixels(pixels, 0, w, 0, 0, w, h);
		float[] m = matrix(mLabel);
		if (m != null) {
			for (int i = 0; i < pixels.length; i++) {
				int c = pixels[i];
				int r = (c >> 16) & 0xff;
				int g = (c >> 8) & 0xff;
				int b = c & 0xff;
				int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3]);
				int ng = clamp(m[4] * r + m[5] * g + m[6] * b + m[7]);
				int nb = clamp(m[8] * r + m[9] * g + m[10] * b + m[11]);
				pixels[i] = (c & 0xff000000) | (nr << 16) | (ng << 8) | nb;
			}
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}

	/**
	 * 各标签的颜色矩阵（先做左边，再做右边）；未知标签返回null
	 */
	private static float[] matrix(String label) {
		if ("clfugu".equals(label)) { // 复古
			return sepia();
		} else if ("ctianmei".equals(label)) { // 甜蜜：偏粉提亮
			return concat(scale(1.05f, 1f, 1.02f), offset(18, 4, 12));
		} else if ("clvivid".equals(label)) { // 暮色：浓郁
			return saturation(1.4f);
		} else if ("cllomo".equals(label)) { // 神秘：高反差压暗
			return concat(concat(saturation(1.2f), contrast(1.35f)), offset(-12, -12, -8));
		} else if ("clrixi".equals(label)) { // 森女：淡彩偏青
			return concat(saturation(0.75f), offset(18, 20, 26));
		} else if ("clweimei".equals(label)) { // 女神：柔和偏暖
			return concat(contrast(0.95f), offset(15, 8, 12));
		} else if ("justsmooth".equals(label)) { // 柔肤：低反差
			return concat(contrast(0.85f), offset(12, 10, 10));
		} else if ("cmeibai".equals(label)) { // 嫩白：提亮
			return concat(scale(1.1f, 1.1f, 1.1f), offset(25, 25, 25));
		} else if ("cmenghuan".equals(label)) { // 梦幻：淡紫
			return concat(contrast(0.85f), offset(25, 10, 30));
		} else if ("cqingxin".equals(label)) { // 清新：偏冷
			return concat(scale(0.92f, 1.04f, 1.1f), offset(0, 6, 16));
		} else if ("clrise".equals(label)) { // 流年：褪色偏暖
			return concat(saturation(0.6f), offset(16, 6, -10));
		} else if ("clwalden".equals(label)) { // 沉静：褪色偏蓝
			return concat(saturation(0.7f), offset(-4, 10, 22));
		} else if ("clhefe".equals(label)) { // 午后：暖色高反差
			return concat(contrast(1.2f), offset(16, 4, -14));
		} else if ("clfuguscenery".equals(label)) { // 复古（风景）：淡褐
			return mix(scale(1f, 1f, 1f), sepia(), 0.6f);
		} else if ("cllomoscenery".equals(label)) { // Lomo（风景）
			return concat(saturation(1.3f), contrast(1.2f));
		} else if ("cqiuse".equals(label)) { // 秋色：橙黄
			return concat(scale(1.15f, 1f, 0.8f), offset(10, 0, 0));
		} else if ("clfood1".equals(label)) { // 鲜美：鲜艳提亮
			return concat(saturation(1.3f), offset(10, 10, 10));
		} else if ("clfood2".equals(label)) { // 热情：偏红
			return scale(1.2f, 1.05f, 0.9f);
		} else if ("clfood3".equals(label)) { // 冷酒：偏蓝
			return concat(scale(0.85f, 0.95f, 1.15f), offset(0, 0, 10));
		} else if ("clfood4".equals(label)) { // 咖啡：棕色
			return concat(sepia(), scale(0.9f, 0.85f, 0.8f));
		} else if ("clfood5".equals(label)) { // 下午茶：柔和偏暖
			return concat(contrast(0.9f), offset(20, 10, 0));
		} else if ("clfood6".equals(label)) { // 大餐：浓郁高反差
			return concat(saturation(1.2f), contrast(1.25f));
		}
		return null;
	}

	private static int clamp(float v) {
		return v < 0 ? 0 : (v > 255 ? 255 : (int) (v + 0.5f));
	}

	private static float[] scale(float r, float g, float b) {
		return new float[] {r, 0, 0, 0, 0, g, 0, 0, 0, 0, b, 0};
	}

	private static float[] offset(float r, float g, float b) {
		return new float[] {1, 0, 0, r, 0, 1, 0, g, 0, 0, 1, b};
	}

	/** 对比度，以128为中心 */
	private static float[] contrast(float c) {
		float o = 128 * (1 - c);
		return new float[] {c, 0, 0, o, 0, c, 0, o, 0, 0, c, o};
	}

	/** 饱和度，0为灰度，1不变 */
	private static float[] saturation(float s) {
		float lr = 0.213f * (1 - s);
		float lg = 0.715f * (1 - s);
		float lb = 0.072f * (1 - s);
		return new float[] {lr + s, lg, lb, 0, lr, lg + s, lb, 0, lr, lg, lb + s, 0};
	}

	private static float[] sepia() {
		return new float[] {0.393f, 0.769f, 0.189f, 0, 0.349f, 0.686f, 0.168f, 0, 0.272f, 0.534f, 0.131f, 0};
	}

	/** 先做a再做b */
	private static float[] concat(float[] a, float[] b) {
		float[] m = new float[12];
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 4; col++) {
				float v = col == 3 ? b[row * 4 + 3] : 0;
				for (int k = 0; k < 3; k++) {
					v += b[row * 4 + k] * a[k * 4 + col];
				}
				m[row * 4 + col] = v;
			}
		}
		return m;
	}

	/** a与b按t混合 */
	private static float[] mix(float[] a, float[] b, float t) {
		float[] m = new float[12];
		for (int i = 0; i < 12; i++) {
			m[i] = a[i] * (1 - t) + b[i] * t;
		}
		return m;
	}
}
