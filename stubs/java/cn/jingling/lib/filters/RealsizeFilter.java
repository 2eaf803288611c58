// Stand-in for the jingling photo library's RealsizeFilter: a full-resolution filter. The app only
// creates it (its apply step is empty), so it has no operations.
package cn.jingling.lib.filters;

public class RealsizeFilter extends Filter {

	RealsizeFilter(String label) {
		super(label);
	}
}
