/*
 * A TextView that trims its text to the max line count and ends the last line with an ellipsis.
 * Text set from outside is saved in fullText and marks the view stale. Changes in max lines or
 * size also mark it stale. On the next draw, resetText lays out fullText at the current width,
 * cuts it and writes the shortened text back. The programmaticChange flag keeps that write from
 * replacing fullText.
 */
package com.syrario.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 多行省略的TextView：文字超过setMaxLines给出的行数时，末行以"…"结尾
 */
public class EllipsizingTextView extends TextView {
	private static final String ELLIPSIS = "…";

	private CharSequence fullText = "";// 设置进来的完整文字
	/**
	 * -1 means no limit, and the text is then shown in full.
	 */
	private int maxLines = -1;
	private float lineSpacingMultiplier = 1.0f;
	private float lineAdditionalVerticalPadding = 0.0f;
	/**
	 * Set by max-line, text and size changes, and cleared only once a layout at a real width has
	 * run.
	 */
	private boolean stale;// 需要重新截取
	private boolean programmaticChange;// 正在写入截取后的文字

	public EllipsizingTextView(Context context) {
		super(context);
	}

	public EllipsizingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setMaxLines(int maxLines) {
		super.setMaxLines(maxLines);
		this.maxLines = maxLines;
		stale = true;
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		// The values are stored so the measuring layout in createWorkingLayout breaks lines the
		// same way the view does.
		lineAdditionalVerticalPadding = add;
		lineSpacingMultiplier = mult;
		super.setLineSpacing(add, mult);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		// Skipped while resetText writes the shortened text, so fullText always keeps the
		// untrimmed original.
		if (!programmaticChange) {
			fullText = text == null ? "" : text.toString();
			stale = true;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		stale = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Cutting the text in onDraw means it happens after layout, when getWidth is known.
		if (stale) {
			resetText();
		}
		super.onDraw(canvas);
	}

	/**
	 * 按当前宽度重新截取完整文字
	 */
	private void resetText() {
		int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		// Before layout the width is 0. stale stays true in that case, so the next draw tries
		// again.
		if (width <= 0) {
			return;
		}
		stale = false;
		CharSequence workingText = fullText;
		if (maxLines > 0) {
			Layout layout = createWorkingLayout(fullText, width);
			if (layout.getLineCount() > maxLines) {
				int lineStart = layout.getLineStart(maxLines - 1);
				int end = layout.getLineEnd(maxLines - 1);
				float ellipsisWidth = getPaint().measureText(ELLIPSIS);
				// 去掉末行的换行和空白，再缩短到放得下省略号
				while (end > lineStart && Character.isWhitespace(fullText.charAt(end - 1))) {
					end--;
				}
				// Removes one character at a time from the end of the line until the line's text
				// plus the ellipsis fits the width. If nothing fits, only the ellipsis remains on
				// that line.
				while (end > lineStart
						&& getPaint().measureText(fullText, lineStart, end) + ellipsisWidth > width) {
					end--;
				}
				workingText = new SpannableStringBuilder(fullText.subSequence(0, end)).append(ELLIPSIS);
			}
		}
		// Text is written back only when it differs from what is shown, which avoids a setText and
		// redraw on every frame.
		if (!workingText.toString().equals(getText().toString())) {
			programmaticChange = true;
			try {
				setText(workingText);
			} finally {
				programmaticChange = false;
			}
		}
	}

	private Layout createWorkingLayout(CharSequence text, int width) {
		// Line spacing and padding match the view's, so the line count matches what the view would
		// display.
		return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
				lineSpacingMultiplier, lineAdditionalVerticalPadding, false);
	}
}
