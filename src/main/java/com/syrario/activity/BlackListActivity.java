/*
 * Shows the user's black list as a pull-to-refresh list, read from BlacklistDataProvider in pages
 * of 36 rows. A pull-down, or a sync state that Config marks as stale, sends a fetch request by
 * broadcast. While the activity is started, DataReceiver hears list and removal broadcasts and
 * hands the work to MHandler, which reloads or appends a page and redraws the adapter. Tapping a
 * row asks for that user to be taken off the black list, and a reported success reloads the whole
 * list through bindData.
 */
package com.syrario.activity;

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
import com.syrario.adapter.BlackListAdapter;
import com.syrario.adapter.MyAdapterListener;
import com.syrario.data.Config;
import com.syrario.data.provider.BlacklistDataProvider;
import com.syrario.pojo.UserInfo;
import com.syrario.util.CommonUtil;
import com.syrario.util.ShareOperate;
import com.syrario.widget.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的黑名单
 */

public class BlackListActivity extends BaseActivity implements MyAdapterListener, AdapterView.OnItemClickListener, PullToRefreshListView.PullToRefreshListViewListener {
	
	private PullToRefreshListView listViewBlack;
	/**
	 * Rows given to the adapter; its size is the offset of the next 36-row page read from
	 * blackProvider.
	 */
	private List<UserInfo> data;
	private BlacklistDataProvider blackProvider;
	/**
	 * Last refresh time in milliseconds from Config; 0 or less means none was saved, and the
	 * header time is then left unchanged.
	 */
	private long time;
	
	private DataReceiver dataReceiver;
	private BlackListAdapter adapter;
	
	//*************************Handler*******************
	private Handler handler = new MHandler(this);
	private static final int UPDATE_HANDLER_BLACKLIST_ID = 3;
	private final static int BLACKLIST_REMOVE_SUCCESS_HANDLER_ID = 7;
	
	/**
	 * Holds the activity weakly so a queued message cannot keep a finished activity alive; once it
	 * is collected, messages are dropped. For the update message, arg1 is 1 for a first load,
	 * which replaces the rows, and 0 for a page to append.
	 */
	private static class MHandler extends Handler {
		WeakReference<BlackListActivity> blackClass;

		MHandler(BlackListActivity friendActivity) {
			this.blackClass = new WeakReference<BlackListActivity>(friendActivity);
		}
		public void handleMessage(Message msg) {
			BlackListActivity act = blackClass.get();
			if (act != null) {
				switch (msg.what) {
				case UPDATE_HANDLER_BLACKLIST_ID:
					act.refreshBlackData(msg.arg1);
					break;
				case BLACKLIST_REMOVE_SUCCESS_HANDLER_ID:
					act.bindData();
					break;
				default:
					break;
				}
			}
		};
	}
	
	//**********************Handler*************************

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// findviews must run before init, which puts the adapter on the list, and both must run
		// before bindData reads the first page.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blacklist_activity);
		findviews();
		init();
		bindData();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with unregisterDataReceiver in onStop, so broadcasts sent while the activity is
		// stopped are not seen here.
		registerDataReceiver();
	}
	
	@Override
	protected void onResume() {
		setCurrentActivity(20);
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		unregisterDataReceiver();
	}
	
	private void findviews() {
		listViewBlack = (PullToRefreshListView) findViewById(R.id.list);
		listViewBlack.setOnItemClickListener(this);
	}
	
	private void init() {
		data = new ArrayList<UserInfo>();
		blackProvider = new BlacklistDataProvider(this);
		adapter = new BlackListAdapter(this);
		listViewBlack.setAdapter(adapter);
		listViewBlack.setPullToRefreshListViewListener(this);
		listViewBlack.setPullLoadEnable(true);//加上下拉、上拉刷新功能
	}
	
	/**
	 * Shows the saved refresh time and the first 36 rows. It then either starts a sync from id 0
	 * when Config says the black list needs refreshing, or, with no sync, turns off load-more when
	 * fewer than 36 rows came back; for example, 20 rows means there is nothing more to page in.
	 */
	private void bindData() {
		//时间
		time = Config.BlackList.getTime(this);
		if (time > 0) {
			listViewBlack.setRefreshTime(CommonUtil.getTimeFormatContainToday(time));
		}
		initViewFlow();
		//数据
		data = blackProvider.list(36,0);
		bindViews();
		if (Config.Sync.refreshBlackData(this)) {
			loadBlackList(0);
		} else {
			if (data == null || data.size() < 36) {
				//没有更多数据了,去除下拉加载更多功能
				listViewBlack.setPullLoadEnable(false);
			}
		}
	}
	
	/**
	 * Runs through MHandler after a list broadcast. A value of 1 reloads the first page and
	 * scrolls to the top; 0 appends the page after the current rows, so with 36 rows it reads from
	 * offset 36. In both cases the refresh time is saved as now.
	 */
	private void refreshBlackData(int firstLoad) {
		if (firstLoad == 1) {
			data = blackProvider.list(36,0);
			initViewFlow();
		} else {
			List<UserInfo> list = blackProvider.list(36, data.size());
			if (list != null && list.size() > 0) {
				data.addAll(list);
			}
		}
		bindViews();
		Config.BlackList.saveTime(this, System.currentTimeMillis());
		listViewBlack.setRefreshTime(CommonUtil.getTimeFormatContainToday(System.currentTimeMillis()));
	}
	
	private void bindViews() {
		// Stopping first lets the pull header and footer settle whether or not new rows arrived.
		stopLoad();
		adapter.setData(data);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 停止加载
	 */
	private void stopLoad() {
		listViewBlack.stopRefresh();
		listViewBlack.stopLoadMore();
	}
	
	/**
	 * 初始化后初始化第一条数据
	 */
	private void initViewFlow() {
		// Scrolls only when rows are already laid out.
		if (listViewBlack != null && listViewBlack.getChildCount() > 0) {
			listViewBlack.setSelection(0);
		}
	}
	
	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		// List replies and removal results, both handled in onReceive.
		filter.addAction("cn.syrario.action.black.list");
		filter.addAction("cn.syrario.remove.blacklist");
		registerNotExportedReceiver(dataReceiver, filter);
	}
	
	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}
	
	class DataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Load-more stays on only when a full page of 36 arrived. The reload itself is posted
			// to the handler, with the status extra turned into arg1.
			if (action.equals("cn.syrario.action.black.list")) {
				int num = intent.getIntExtra("num", 0);
				if (num < 36) {
					listViewBlack.setPullLoadEnable(false);	//没有更多数据了
				} else {
					listViewBlack.setPullLoadEnable(true);
				}
				boolean firstLoad = intent.getBooleanExtra("status", false);
				handler.obtainMessage(UPDATE_HANDLER_BLACKLIST_ID, firstLoad ? 1 : 0, 0).sendToTarget();
			} else if (action.equals("cn.syrario.remove.blacklist")) {
				removeBlackResult(intent);
			}
		}
		
		private void removeBlackResult(Intent intent) {
			// A missing extra reads as 0 and shows the failure toast; values other than 0 and 1
			// are ignored.
			byte result = intent.getByteExtra("result", (byte)0);
			switch (result) {
			case 0:
				showTip(R.string.remove_black_fail);
				break;
			case 1:
				// On success the list is rebuilt through bindData on the handler.
				handler.sendEmptyMessage(BLACKLIST_REMOVE_SUCCESS_HANDLER_ID);
				showTip(R.string.remove_black_success);
				break;
			default:
				break;
			}
		}
		
		private void showTip(int txtId) {
			Toast.makeText(BlackListActivity.this, txtId, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 拉取数据
	 * @param startId
	 */
	private void loadBlackList(long startId) {
		// Sends command 409 with the start id as a broadcast; nothing comes back here, and rows
		// are read from blackProvider once a list broadcast arrives.
		Intent intent = new Intent("cn.syrario.action.service");
		intent.putExtra("command", 409);
		intent.putExtra("start_id", startId);
		sendBroadcast(intent);
	}
	
	public void onReturnBtnClick(View view) {
		finish();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions run one ahead of data, so position 1 is data[0]. The outcome of the
		// removal is handled in removeBlackResult.
		int AvatarUserid=data.get(position-1).getUserId();
		ShareOperate.removeBlack(this, AvatarUserid);//退出黑名单
	}

	@Override
	public void loadNextData() {
		// Pages from the provider first; only when it has nothing past the current rows does it
		// ask for a fetch, starting at the sync id kept in Config.
		List<UserInfo> list = blackProvider.list(36, data.size());
		if (list != null && list.size() > 0) {
			data.addAll(list);
			bindViews();
		} else {
			long latestFlagId = Config.Sync.getBlackStart(this);
			loadBlackList(latestFlagId);
		}
	}
	
	@Override
	public void onRefresh() {
		// Resetting the stored sync state makes the fetch start over from id 0.
		Config.Sync.initBlackConfig(this);//再重新拉新数据
		loadBlackList(0);
	}

	@Override
	public void onLoadMore() {
		loadNextData();
	}

}
