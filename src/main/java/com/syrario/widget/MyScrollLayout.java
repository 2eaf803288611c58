/*
 * A horizontal pager that places its children side by side, one view-width each, and scrolls
 * between them. Drags move the content directly. On release, a Scroller animates to a page chosen
 * by fling speed or by nearest position. mCurScreen tracks the current page and drives the
 * optional page-indicator image after each page change.
 */
package com.syrario.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

/**
 * 横向分页容器（表情面板）：每个子视图占一屏，左右滑动翻页，
 * 翻页后页码图片换成"类型+两位页码"的drawable，如face01、face02
 */
public class MyScrollLayout extends ViewGroup {
	/**
	 * Fling speed in pixels per second above which releasing the finger moves one page, however
	 * far the content was dragged.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	/**
	 * Index of the current page. It is kept between 0 and the child count minus 1 wherever it is
	 * set.
	 */
	private int mCurScreen;
	private int mTouchSlop;
	private float mLastMotionX;
	/**
	 * True once a touch sequence counts as a horizontal drag, which makes onInterceptTouchEvent
	 * take the events from the children.
	 */
	private boolean mDragging;

	private ImageView pageImg;// 页码图片
	private String pageImgType;// 页码图片名前缀

	public MyScrollLayout(Context context) {
		this(context, null);
	}

	public MyScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 设置页码图片
	 * @param img
	 * @param type drawable名前缀，如"face"
	 */
	public void setPageImgBut(ImageView img, String type) {
		this.pageImg = img;
		this.pageImgType = type;
		showPageImg();
	}

	/**
	 * 直接跳到某一屏
	 * @param whichScreen
	 */
	public void setToScreen(int whichScreen) {
		// With no children the upper bound is -1, so the page clamps to 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mCurScreen = whichScreen;
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		// Jumps without animation, after stopping any snap still in progress.
		scrollTo(whichScreen * getWidth(), 0);
		showPageImg();
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// Example: with width 1080, scrollX 600 and target page 1, delta is 480 and the animation
		// lasts 960 ms (2 ms per pixel).
		int delta = whichScreen * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		// The page and indicator update at the start of the animation, not when it finishes.
		mCurScreen = whichScreen;
		showPageImg();
		invalidate();
	}

	private void showPageImg() {
		if (pageImg == null || pageImgType == null) {
			return;
		}
		int page = mCurScreen + 1;
		// Builds the resource name from the prefix and a two-digit 1-based page. Page index 2 with
		// "face" gives face03, and index 11 gives face12.
		int res = getResources().getIdentifier(pageImgType + (page < 10 ? "0" : "") + page,
				"drawable", getContext().getPackageName());
		// getIdentifier returns 0 when no such drawable exists, and the indicator then keeps its
		// current image.
		if (res != 0) {
			pageImg.setImageResource(res);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Every child is measured at exactly this view's width so each fills one page.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// Height is the tallest child unless the parent sets an exact height.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i starts at x = i * width, so scrolling to i * width shows that page.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// When no snap is running, the scroll is realigned to the current page so a width change
		// does not leave the view between pages.
		if (mScroller.isFinished()) {
			mCurScreen = Math.max(0, Math.min(mCurScreen, getChildCount() - 1));
			scrollTo(mCurScreen * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		// Advances the snap animation one step per frame until the Scroller reports it is done.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// A touch that lands while a snap is animating is taken at once so the user can catch
			// the page.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving past the touch slop starts a drag. mLastMotionX is reset here so onTouchEvent
			// measures from this point.
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mDragging = true;
				mLastMotionX = ev.getX();
			}
			break;
		default:
			mDragging = false;
			break;
		}
		// 横向拖动由本控件处理，点击仍交给表情格子
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left gives a positive delta and scrolls toward higher pages.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
			// Dragging stops at the first and last pages, with no overscroll.
			int target = Math.max(0, Math.min(getScrollX() + deltaX, maxScroll));
			scrollTo(target, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// A positive velocity means the finger moved right, which goes back a page, and a
			// negative one goes forward.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else if (getWidth() > 0) {
				// A slow release picks the nearest page. With width 1080 and scrollX 600, (600 +
				// 540) / 1080 = 1.
				snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
			}
			// The tracker is freed after each gesture and obtained again on the next event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		default:
			break;
		}
		// Every event is consumed so later events in the gesture keep coming here.
		return true;
	}
}
