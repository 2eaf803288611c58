/*
 * Exercises the pull-to-refresh list's listener callbacks by feeding it touch events and footer
 * clicks, and checks the login adapter's filter against accounts put into its list. The listener
 * only counts calls in two fields. JUnit creates a new instance for each test, so the counts start
 * at zero. Both list tests show that a new trigger is ignored while one is in progress, until
 * stopRefresh or stopLoadMore resets the state.
 */
package com.syrario.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.adapter.LoginAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * PullToRefreshListView的刷新和加载更多到达监听器；LoginAdapter的过滤器给出联想账号
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	/**
	 * Each field is incremented by the listener below; the tests compare them after each gesture
	 * or click.
	 */
	private int refreshCount;
	private int loadMoreCount;

	private final PullToRefreshListView.PullToRefreshListViewListener listener =
			new PullToRefreshListView.PullToRefreshListViewListener() {
				@Override
				public void onRefresh() {
					refreshCount++;
				}

				@Override
				public void onLoadMore() {
					loadMoreCount++;
				}
			};

	/**
	 * Three plain rows give the list content between its header and its footer.
	 */
	private PullToRefreshListView newList(Context context) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			items.add("item" + i);
		}
		PullToRefreshListView list = new PullToRefreshListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		list.setPullToRefreshListViewListener(listener);
		return list;
	}

	/** 从顶部向下拖动distance像素后松手 */
	private void pullDown(PullToRefreshListView list, int distance) {
		// All events share one timestamp; only the y coordinate changes.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Moves go in 20-pixel steps from y=10. A distance of 5 gives a single move at y=10, which
		// is no drag at all. A distance of 1000 gives 51 moves, ending at y=1010.
		for (int y = 10; y <= 10 + distance; y += 20) {
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
	}

	@Test
	public void pullDownPastHeaderRefreshes() {
		PullToRefreshListView list = newList(RuntimeEnvironment.getApplication());

		pullDown(list, 5);// 拉得不够，不刷新
		assertEquals(0, refreshCount);

		// A 1000-pixel pull passes the header threshold and calls onRefresh once.
		pullDown(list, 1000);
		assertEquals(1, refreshCount);
		pullDown(list, 1000);// 刷新中不再触发
		assertEquals(1, refreshCount);

		// stopRefresh ends the refreshing state, so the next pull triggers again.
		list.stopRefresh();
		list.setRefreshTime("今天 12:00");
		pullDown(list, 1000);
		assertEquals(2, refreshCount);
	}

	@Test
	public void footerLoadsMore() {
		PullToRefreshListView list = newList(RuntimeEnvironment.getApplication());
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// setAdapter wrapped the adapter with one header view; the footer is at the last position.
		assertEquals(1, adapter.getHeadersCount());
		View footer = adapter.getView(adapter.getCount() - 1, null, list);
		View footerContent = footer.findViewById(R.id.xlistview_footer_content);

		// A footer click counts only once loading more is enabled.
		list.setPullLoadEnable(true);
		footerContent.performClick();
		assertEquals(1, loadMoreCount);
		footerContent.performClick();// 加载中不再触发
		assertEquals(1, loadMoreCount);

		list.stopLoadMore();
		footerContent.performClick();
		assertEquals(2, loadMoreCount);

		list.stopLoadMore();
		list.setPullLoadEnable(false);// 没有更多数据
		// Disabling load more hides the footer content, and clicking it no longer calls
		// onLoadMore.
		assertEquals(View.GONE, footerContent.getVisibility());
		footerContent.performClick();
		assertEquals(2, loadMoreCount);
	}

	@Test
	public void loginAdapterFilterOffersAccounts() throws InterruptedException {
		Context context = RuntimeEnvironment.getApplication();
		LoginAdapter adapter = new LoginAdapter(context);
		// mList is filled directly, and the filter draws its results from it.
		adapter.mList.add("abc@qq.com");
		adapter.mList.add("abc@163.com");

		final int[] count = { -1 };
		adapter.getFilter().filter("abc", new Filter.FilterListener() {
			@Override
			public void onFilterComplete(int c) {
				count[0] = c;
			}
		});
		// Filtering runs on a worker thread and reports through the main looper. So the test idles
		// the looper every 10 ms, for up to 5 seconds, until the listener sets the count.
		for (int i = 0; i < 500 && count[0] < 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, count[0]);
		assertEquals(2, adapter.getCount());
		assertEquals("abc@qq.com", adapter.getItem(0));
		TextView row = (TextView) adapter.getView(1, null, null);
		assertEquals("abc@163.com", row.getText().toString());

		// With the list emptied, filtering the empty string gives zero results.
		adapter.mList.clear();
		count[0] = -1;
		adapter.getFilter().filter("", new Filter.FilterListener() {
			@Override
			public void onFilterComplete(int c) {
				count[0] = c;
			}
		});
		for (int i = 0; i < 500 && count[0] < 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(count[0] == 0);
	}
}
