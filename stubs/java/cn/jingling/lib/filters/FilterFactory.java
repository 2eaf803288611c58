// Stand-in for the jingling photo library's FilterFactory: makes the filter object for a label.
package cn.jingling.lib.filters;

import android.content.Context;

public class FilterFactory {

	public static OneKeyFilter createOneKeyFilter(Context context, String label) {
		return new OneKeyFilter(label);
	}

	public static RealsizeFilter createRealsizeFilter(Context context, String label) {
		return new RealsizeFilter(label);
	}

	public static GlobalFilter createGlobalFilter(Context context, String label) {
		return new GlobalFilter(label);
	}

	public static PartialFilter createPartialFilter(Context context, String label) {
		return new PartialFilter(label);
	}
}
