// Stand-in for the jingling photo library's GlobalFilter: an adjustable whole-picture filter
// (brightness, contrast, skin...). No screen reaches it, so apply gives back an unchanged copy.
package cn.jingling.lib.filters;

import android.content.Context;
import android.graphics.Bitmap;

public class GlobalFilter extends Filter {

	private Bitmap mBitmap;

	GlobalFilter(String label) {
		super(label);
	}

	public void setup(Context context, Bitmap bm) {
		mBitmap = bm;
	}

	/**
	 * @param degree 调节程度（0-100）
	 * @return 新图片（替身中为原图的副本）
	 */
	public Bitmap apply(Context context, int degree) {
		return mBitmap.copy(Bitmap.Config.ARGB_8888, true);
	}

	public void release() {
		mBitmap = null;
	}
}
