/*
 * Shows shared items for category -1 from a local provider, in pages of 12. It asks a background
 * service for more by sending command broadcasts restricted to this app. Replies are caught by
 * DataReceiver, which only posts a message to MHandler. The handler then rereads the provider,
 * either replacing the list or appending to it, and rebinds the adapter. Pull-to-refresh resets
 * the category's sync state and asks the service from start id 0. Load-more uses the next local
 * page first and contacts the service only when the provider has nothing left.
 */
package com.syrario.activity.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.syrario.R;
import com.syrario.activity.base.BaseActivity;
import com.syrario.adapter.RecommentAdapter;
import com.syrario.data.Config;
import com.syrario.data.provider.ShareListDataProvider;
import com.syrario.pojo.ShareInfo;
import com.syrario.util.CommonUtil;
import com.syrario.widget.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BrowseShareVideoRecommentActivity extends BaseActivity
		implements AdapterView.OnItemClickListener, PullToRefreshListView.PullToRefreshListViewListener {
	private PullToRefreshListView listRecomment;
	private List<ShareInfo> data;
	private RecommentAdapter adapter;
	private ShareListDataProvider shareListData;
	private DataReceiver dataReceiver;
	private long time;
	private Handler handler = new MHandler(this);
	private static final int UPTADE_HANDLER_ID = 1;

	/**
	 * findViews must run before initCommon, which sets up the list it finds. bindData then needs
	 * both the adapter and the provider.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browse_share_video_recomment);
		findViews();
		initCommon();
		bindData();
	}

	/**
	 * The receiver lives only between onStart and onStop, so list replies and error broadcasts
	 * sent while the activity is stopped are not received.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		registerDataReceiver();
	}

	@Override
	protected void onResume() {
		setCurrentActivity(18);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterDataReceiver();
	}

	private void findViews() {
		listRecomment = (PullToRefreshListView) findViewById(R.id.list);
		listRecomment.setOnItemClickListener(this);
	}

	private void initCommon() {
		adapter = new RecommentAdapter(this);
		listRecomment.setAdapter(adapter);
		data = new ArrayList<ShareInfo>();
		shareListData = new ShareListDataProvider(this);
		listRecomment.setPullToRefreshListViewListener(this);
		listRecomment.setPullLoadEnable(true);
	}

	private void bindData() {
		// The stored refresh time is shown only when one exists (above 0). bindViews below soon
		// replaces it with the current time through stopLoad.
		time = Config.Recomment.getTime(this);
		if (time > 0) {
			listRecomment.setRefreshTime(CommonUtil.getTimeFormatContainToday(time));
		}
		// The first local page is up to 12 items from offset 0. A null result or fewer than 12
		// items means there is nothing further to page through, so load-more is turned off.
		data = shareListData.list((byte) -1, 12, 0);
		if (data == null || data.size() < 12) {
			listRecomment.setPullLoadEnable(false);
		}
		bindViews();
		if (Config.Sync.refreshShareData(this, (byte) -1)) {
			loadShareList(-1, 0L);
		}
	}

	/**
	 * This runs through MHandler after a list reply. A firstLoad of 1 replaces data with the first
	 * 12 items. Any other value appends the page that starts at the current size: with 24 items
	 * shown, it reads items 24 to 35.
	 */
	private void refreshData(int firstLoad) {
		if (firstLoad == 1) {
			data = shareListData.list((byte) -1, 12, 0);
		} else {
			List<ShareInfo> list = shareListData.list((byte) -1, 12, data.size());
			if (list != null && list.size() > 0) {
				data.addAll(list);
			}
		}
		bindViews();
	}

	private void bindViews() {
		stopLoad();
		adapter.setData(data);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Both pull animations end here, and now is saved as the last refresh time. Because every
	 * bind, including the first one in onCreate, passes through here, the stored time is always
	 * refreshed.
	 */
	private void stopLoad() {
		listRecomment.stopRefresh();
		listRecomment.stopLoadMore();
		Config.Recomment.saveTime(this, System.currentTimeMillis());
		listRecomment.setRefreshTime(CommonUtil.getTimeFormatContainToday(System.currentTimeMillis()));
	}

	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.syrario.action.share.list");
		filter.addAction("cn.syrario.action.tcp.net.error");
		filter.addAction("cn.syrario.action.tcp.send.fail");
		registerNotExportedReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	public void onReturnBtnClick(View view) {
		finish();
	}

	private void loadShareList(int categoryId, long startId) {
		Intent intent = new Intent("cn.syrario.action.service");
		intent.setPackage(getPackageName());
		intent.putExtra("command", 1317);
		intent.putExtra("category_id", categoryId);
		intent.putExtra("start_id", startId);
		sendBroadcast(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one ahead of data indexes, so position 1 opens data item 0.
		int shareId = data.get(position - 1).getShareId();
		Intent intent = new Intent(this, BrowseShareVideoActivity.class);
		intent.putExtra("share_id", shareId);
		startActivity(intent);
	}

	class DataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("cn.syrario.action.share.list")) {
				// Replies for other categories are ignored. A missing flag defaults to -1 and
				// counts as this category.
				byte flag = intent.getByteExtra("flag", (byte) -1);
				if (flag == -1) {
					// A reply of fewer than 12 items, such as 7, turns load-more off; 12 or more
					// turns it back on.
					if (intent.getIntExtra("num", 0) < 12) {
						listRecomment.setPullLoadEnable(false);
					} else {
						listRecomment.setPullLoadEnable(true);
					}

					// status true becomes arg1 1, so refreshData replaces the list instead of
					// appending to it.
					boolean firstLoad = intent.getBooleanExtra("status", false);
					handler.obtainMessage(UPTADE_HANDLER_ID, (firstLoad ? 1 : 0), 0).sendToTarget();
				}

			} else if (action.equals("cn.syrario.action.tcp.net.error")
					|| action.equals("cn.syrario.action.tcp.send.fail")) {
				showTip(R.string.net_error);
			}
		}

		private void showTip(int tipId) {
			Toast.makeText(BrowseShareVideoRecommentActivity.this, tipId, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onRefresh() {
		Config.Sync.initShareInfoConfig(this, (byte) -1);
		loadShareList(-1, 0L);
	}

	@Override
	public void onLoadMore() {
		// Items already stored locally past the current size are used first. The service is asked,
		// from the start id saved in Config.Sync, only when the provider returns none.
		List<ShareInfo> list = shareListData.list((byte) -1, 12, data.size());
		if (list != null && list.size() > 0) {
			data.addAll(list);
			bindViews();
		} else {
			loadShareList(-1, Config.Sync.getShareStart(this, (byte) -1));
		}
	}

	/**
	 * It holds the activity weakly, so a message handled after the activity has been collected is
	 * dropped rather than keeping the activity alive.
	 */
	private static class MHandler extends Handler {
		WeakReference<BrowseShareVideoRecommentActivity> shareClass;

		public MHandler(BrowseShareVideoRecommentActivity shareActivity) {
			shareClass = new WeakReference<BrowseShareVideoRecommentActivity>(shareActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			BrowseShareVideoRecommentActivity act = shareClass.get();
			if (act != null) {
				switch (msg.what) {
				case UPTADE_HANDLER_ID:
					act.refreshData(msg.arg1);
					break;

				default:
					break;
				}
			}
		}
	}
}
