/*
 * A ListView with a pull-down refresh header and a load-more footer. The header is a wrapper whose
 * inner box height is the visible pull height, and finger moves change that height directly. On
 * release the header either starts a refresh (onRefresh) or collapses, with a Scroller animating
 * the height. Load-more starts from a footer tap or from scrolling to rest at the bottom and calls
 * onLoadMore. Each flow keeps a busy flag until the matching stop method is called.
 */
package com.syrario.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.syrario.R;

/**
 * 下拉刷新、上拉加载更多的列表。
 * 列表第0行是刷新头（数据行从position 1开始），最后是"查看更多"脚：
 * 在顶部把头拉过其高度后松开即刷新；点击脚或滑到底部即加载更多。
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Finger travel is divided by this factor: a 180 px drag grows the header by 100 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;// 拉动距离与头部露出高度之比
	/**
	 * Duration in milliseconds of the header collapse animation.
	 */
	private static final int SCROLL_DURATION = 400;

	/**
	 * NORMAL shows the pull hint, READY means that releasing will refresh, and REFRESHING shows
	 * progress.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;

	private PullToRefreshListViewListener mListener;
	private Scroller mScroller;
	/**
	 * -1 marks that no previous Y is known for the current gesture.
	 */
	private float mLastY = -1;

	// 头部：容器高度即露出高度，内容贴底显示
	private LinearLayout mHeaderView;
	private LinearLayout mHeaderBox;
	private View mHeaderContent;
	private ImageView mHeaderArrow;
	private View mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private int mHeaderState = STATE_NORMAL;
	/**
	 * True from the release that starts a refresh until stopRefresh, which blocks a second refresh
	 * and keeps the header open.
	 */
	private boolean mPullRefreshing;

	// 脚部
	private LinearLayout mFooterView;
	private View mFooterContent;
	private View mFooterProgress;
	private TextView mFooterHint;
	/**
	 * Ensures the footer is added only once, whatever the number of setAdapter calls.
	 */
	private boolean mFooterAdded;
	private boolean mEnablePullLoad;
	/**
	 * True from startLoadMore until stopLoadMore, so a new load-more request is ignored while one
	 * is running.
	 */
	private boolean mPullLoading;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);

		// ListView lays a header of height 0 out as wrap_content, so the pulled height is set on a
		// box inside it.
		mHeaderView = new LinearLayout(context);
		mHeaderBox = new LinearLayout(context);
		mHeaderBox.setGravity(android.view.Gravity.BOTTOM);
		mHeaderContent = inflater.inflate(R.layout.xlistview_header, mHeaderBox, false);
		mHeaderBox.addView(mHeaderContent);
		// The box starts at height 0, so the header is hidden until the user pulls.
		mHeaderView.addView(mHeaderBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mHeaderArrow = (ImageView) mHeaderContent.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderContent.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderContent.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderContent.findViewById(R.id.xlistview_header_time);
		setHeaderState(STATE_NORMAL);
		// 头部不可点，不会以position 0进入OnItemClickListener
		addHeaderView(mHeaderView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterContent = inflater.inflate(R.layout.xlistview_footer, mFooterView, false);
		mFooterView.addView(mFooterContent);
		mFooterProgress = mFooterContent.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterContent.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Load-more starts off, so the footer content is hidden until it is enabled.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 脚部须在第一次setAdapter之前加入
		if (!mFooterAdded) {
			mFooterAdded = true;
			// Added as a non-selectable footer, so taps reach only its own click listener.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullToRefreshListViewListener(PullToRefreshListViewListener l) {
		mListener = l;
	}

	/**
	 * 开启或关闭加载更多
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mFooterContent.setVisibility(View.VISIBLE);
			// A load still running keeps its progress bar when load-more is turned on again.
			mFooterProgress.setVisibility(mPullLoading ? View.VISIBLE : View.GONE);
			mFooterHint.setVisibility(mPullLoading ? View.GONE : View.VISIBLE);
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		} else {
			mFooterContent.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示上次刷新时间
	 * @param time
	 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	/**
	 * 结束刷新，收起头部
	 */
	public void stopRefresh() {
		// Does nothing unless a pull refresh is in progress.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	/**
	 * 结束加载更多
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setVisibility(View.VISIBLE);
		}
	}

	private void startLoadMore() {
		// Ignores taps and scrolls while load-more is off or a load is already running.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterHint.setVisibility(View.GONE);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void setHeaderState(int state) {
		mHeaderState = state;
		switch (state) {
		case STATE_READY:
			mHeaderArrow.setVisibility(View.VISIBLE);
			// The arrow turns 180 degrees to show that releasing will refresh.
			mHeaderArrow.setRotation(180);
			mHeaderProgress.setVisibility(View.INVISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_ready);
			break;
		case STATE_REFRESHING:
			mHeaderArrow.setVisibility(View.INVISIBLE);
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderArrow.setRotation(0);
			mHeaderProgress.setVisibility(View.INVISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
			break;
		}
	}

	/**
	 * 刷新头内容的高度，也是松手即刷新的拉动距离
	 */
	private int getHeaderContentHeight() {
		int height = mHeaderContent.getHeight();
		if (height <= 0) {
			// Before the first layout getHeight is 0, so the content is measured unconstrained to
			// get the threshold.
			mHeaderContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = mHeaderContent.getMeasuredHeight();
		}
		return height;
	}

	private int getVisibleHeight() {
		return mHeaderBox.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderBox.getLayoutParams();
		// Heights below 0 are clamped, which stops at fully collapsed when the user pushes back
		// up.
		lp.height = Math.max(0, height);
		mHeaderBox.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		setVisibleHeight((int) delta + getVisibleHeight());
		if (!mPullRefreshing) {
			// While refreshing, the state stays REFRESHING however far the header is pulled.
			setHeaderState(getVisibleHeight() > getHeaderContentHeight() ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the list at its first row so the growing header stays in view.
		setSelection(0);
	}

	/**
	 * 刷新中留出头部，否则收起
	 */
	private void resetHeaderHeight() {
		int height = getVisibleHeight();
		int finalHeight = mPullRefreshing ? getHeaderContentHeight() : 0;
		// Nothing is animated when the header is already closed, or when it is refreshing and no
		// taller than its content.
		if (height == 0 || (mPullRefreshing && height <= finalHeight)) {
			return;
		}
		// Animates the box height from its current value to the target. Example: while refreshing
		// at 250 px with content 150 px, it shrinks by 100 px over 400 ms.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			// Covers gestures whose DOWN was not seen here, so the first move does not jump.
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header responds only when the list is at its top. It grows on a downward move,
			// and it shrinks on an upward move only while some of it is shown.
			if (getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// UP and CANCEL, along with any other action, end the gesture.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A refresh starts only if the header was pulled past its content height before
				// release.
				if (!mPullRefreshing && mHeaderState == STATE_READY) {
					mPullRefreshing = true;
					setHeaderState(STATE_REFRESHING);
					if (mListener != null) {
						mListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			break;
		}
		// The event is always passed on so the list still scrolls and handles clicks.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Here the Scroller's Y value is a header height, not a scroll offset.
			setVisibleHeight(mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑动停在最底部时加载更多
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && getFirstVisiblePosition() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 刷新和加载更多的回调
	 */
	public interface PullToRefreshListViewListener {
		/**
		 * 下拉刷新
		 */
		void onRefresh();

		/**
		 * 加载更多
		 */
		void onLoadMore();
	}
}
