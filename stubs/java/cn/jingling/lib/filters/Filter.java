// Stand-in for the jingling photo library's Filter: the common base type of its filters. It holds
// the label the filter was made for.
package cn.jingling.lib.filters;

public abstract class Filter {

	/** 滤镜标签 */
	protected final String mLabel;

	Filter(String label) {
		mLabel = label;
	}
}
