// Stand-in for the jingling photo library's PartialFilter: a filter applied at points the user
// picks (crop, eye enlarge, ...). No screen reaches it; it only keeps the picture and tells how
// many points it needs.
package cn.jingling.lib.filters;

import android.content.Context;
import android.graphics.Bitmap;

public class PartialFilter extends Filter {

	private Bitmap mBitmap;

	PartialFilter(String label) {
		super(label);
	}

	public void setup(Context context, Bitmap bm) {
		mBitmap = bm;
	}

	/**
	 * 需要用户选取的点数：裁剪要两个角，其余一个点
	 */
	public int getNeededPointNumber() {
		return "crop".equals(mLabel) ? 2 : 1;
	}

	public void release() {
		mBitmap = null;
	}
}
