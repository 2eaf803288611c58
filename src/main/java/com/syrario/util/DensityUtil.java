/*
 * Converts dp and sp values to whole pixels using the display's density and its font-scaled
 * density.
 */
package com.syrario.util;

import android.content.Context;

/** dp、sp 与像素之间的换算 */
public class DensityUtil {

	/** dp 转像素 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5.0, which becomes 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/** sp 转像素 */
	public static int sp2px(Context context, float spValue) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}
}
