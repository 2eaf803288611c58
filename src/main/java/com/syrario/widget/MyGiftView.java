/*
 * A GridView that measures itself at the full height of its content. The column width can come
 * from the layout's viewwidth attribute.
 */
package com.syrario.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridView;

import com.syrario.R;

/**
 * 礼物横排列表：放在HorizontalScrollView里的单行GridView，按内容高度测量。
 * 布局中可用属性viewwidth（styleable ColumnWidth）给出列宽。
 */
public class MyGiftView extends GridView {

	public MyGiftView(Context context) {
		super(context);
	}

	public MyGiftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColumnWidth(context, attrs);
	}

	public MyGiftView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initColumnWidth(context, attrs);
	}

	/**
	 * The attribute is read only when inflating from XML. A missing or zero value keeps GridView's
	 * own column width.
	 */
	private void initColumnWidth(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColumnWidth);
		int width = a.getDimensionPixelSize(R.styleable.ColumnWidth_viewwidth, 0);
		a.recycle();
		if (width > 0) {
			setColumnWidth(width);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits beside the mode bits of a
		// MeasureSpec. With AT_MOST, GridView measures every row instead of only the rows that
		// fit.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
