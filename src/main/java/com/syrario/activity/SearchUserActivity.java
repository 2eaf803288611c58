/*
 * Searches either for users or for the MASTER_CODE kind of account, depending on the "flag" extra,
 * and shows paged results in a list. A search clears LoadSearchData's cache and starts a request;
 * results arrive as broadcasts, and DataReceiver turns them into handler messages that cancel the
 * progress dialog or rebind the adapter from LoadSearchData's static lists. Stopping a scroll with
 * the footer row in view requests the next page while isloadOver is false. Tapping a row opens a
 * profile or, in master mode, may send an add-attention command whose reply is rate-counted per
 * user. The receiver is registered only between onStart and onStop.
 */
package com.syrario.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.R;
import com.syrario.activity.base.BaseActivity;
import com.syrario.adapter.FriendAddAdapter;
import com.syrario.core.PacketDigest;
import com.syrario.data.Config;
import com.syrario.data.provider.ChannelSingleDataProvider;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.pojo.UserInfo;
import com.syrario.sync.LoadSearchData;
import com.syrario.util.ShareOperate;
import com.syrario.util.StringUtils;
import com.syrario.widget.MyProgressDialog;

import java.util.List;

@SuppressLint("HandlerLeak")
public class SearchUserActivity extends BaseActivity implements AdapterView.OnItemClickListener, 
													AbsListView.OnScrollListener, View.OnTouchListener {	
	/**
	 * Matched against the "flag" launch extra and the "type" extra of search broadcasts, and
	 * passed to LoadSearchData to choose which list to load.
	 */
	public static final byte USER_CODE = 1;
	public static final byte MASTER_CODE = 2;
	
	/** 取消进度条 */
	private final int CANCLEL_PROGRESSDIALOG_HANDLER_ID = 1;
	/** 刷新控件数据 */
	private final int SEARCH_UPDATA_HANDLER_ID = 2;
	
	private ListView listView;
	private FriendAddAdapter userAdapter;
	private LoadSearchData loadSearchData;
	private DataReceiver dataReceiver;
	private View loadingView;
	private EditText etxtAccount;
	private TextView txtTitle;
	
	/** 未在选择通道数据 */
	private ChannelSingleDataProvider masterData;
	/** 用户表数据 */
	private UserDataProvider userData;
	
	/** 最后一行的序号 */
	private int lastItem = 0;
	/** 是否加载完成 */
	private boolean isloadOver = false;
	
	/**
	 * Holds the trimmed text of the last submitted search.
	 */
	private String inputStr;
	/** 当前搜索类型 */
	private byte currentCode = USER_CODE;
	private MyProgressDialog progressDialog;
	/**
	 * Receiver work is queued here: message 1 cancels the progress dialog and message 2 rebinds
	 * the list from LoadSearchData.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CANCLEL_PROGRESSDIALOG_HANDLER_ID:
				cancelSearching();
				break;
			case SEARCH_UPDATA_HANDLER_ID:
				bindView();
				break;
			}
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_add_activity);
		findViews();
		initUiStatus();
		// The footer is added before initCommond calls setAdapter, because older ListView versions
		// accept footer views only before an adapter is set.
		addListFooter();
		initCommond();
		bindView();
		registerScrollListener();
	}
	
	@Override
	protected void onStart() {
		// Broadcasts sent while the activity is stopped are not handled by this receiver.
		registerDataReceiver();
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		unregisterDataReceiver();
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// The dialog is cancelled first, and LoadSearchData's static state is reset only after the
		// activity is torn down.
		cancelSearching();
		super.onDestroy();
		LoadSearchData.clear();
	}
	
	/** 
	 * find views 
	 */
	private void findViews() {
		listView = (ListView) findViewById(R.id.list);
		etxtAccount = (EditText) findViewById(R.id.etxtAccount);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
	}
	
	/** 
	 * 初使用界面状态
	 */
	private void initUiStatus() {
		Intent i = getIntent();
		// A missing extra gives 0; then neither title case runs and bindView takes the master
		// branch, because it checks only for USER_CODE.
		currentCode = i.getByteExtra("flag", (byte)0);			
		switch (currentCode) {
		case USER_CODE:
			txtTitle.setText(R.string.search_friend_add);
			etxtAccount.setHint(R.string.friend_add_hint);
			break;
			
		case MASTER_CODE:
			txtTitle.setText(R.string.master_add);
			etxtAccount.setHint(R.string.master_add_hint);
			break;
		}
	}
	
	/**
	 * 初使命令
	 */
	private void initCommond() {
		userAdapter = new FriendAddAdapter(this);
		listView.setOnItemClickListener(this);
		loadSearchData = new LoadSearchData(this);
		masterData = new ChannelSingleDataProvider(this);
		userData = new UserDataProvider(this);
		listView.setAdapter(userAdapter);
		listView.setOnTouchListener(this);
	}
	
	/**
	 * 创建进度条
	 * @param messageId 文字提示ID
	 */
	private void createProgressDialog(int messageId) {
		// One dialog is created and reused; later calls only replace its message before showing it
		// again.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(
					this, 30000, 
					this.getString(R.string.net_instability),
					this.getString(R.string.progress_tip), getString(messageId));
		} else {
			progressDialog.setMessage(getString(messageId));
		}
		progressDialog.show();
	}
	
	/**
	 * 绑定数据
	 */
	private void bindView() {
		// A bind with fewer than 36 rows counts as the last page, so the footer is dropped and
		// paging stops. For example, 20 results remove the footer, while 36 keep it and clear
		// isloadOver so that scrolling can request more.
		if (currentCode == USER_CODE) {
			List<UserInfo> userList = LoadSearchData.getUserList();
			if (userList.size() < 36) {
				removeListFooter(userList != null ? userList.size() : 0);
			} else {
				isloadOver = false;
				addListFooter();
			}
			userAdapter.setData(userList, currentCode);
		} else {
			List<UserInfo> masterList = LoadSearchData.getMasterList();
			if (masterList.size() < 36) {
				removeListFooter(masterList != null ? masterList.size() : 0);
			} else {
				isloadOver = false;
				addListFooter();
			}
			userAdapter.setData(masterList, currentCode);
		}
		userAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 注册监听事件
	 */
	private void registerScrollListener() {
		listView.setOnScrollListener(this);
	}
	
	/** 
	 * 增加最后一行视图 
	 */
	private void addListFooter() {
		if (loadingView == null) {
			loadingView = LayoutInflater.from(this).inflate(R.layout.list_item_loading, null);
			listView.addFooterView(loadingView);
		}
	}
	
	/**
	 * 移除底部加载视图
	 * @param listSize 列表大小
	 */
	private void removeListFooter(int listSize) {
		// The isloadOver guard makes the removal happen once per load cycle, and loadingView is
		// set to null so that addListFooter can inflate a fresh footer later.
		if ((listSize < 36) && !isloadOver) { 
			isloadOver = true;
			if (loadingView != null) {
				listView.removeFooterView(loadingView);
				loadingView = null;
			}
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index of the last visible row; for example, firstVisibleItem 30 with 7 visible gives 36,
		// which is the footer's index when the adapter holds 36 rows.
		this.lastItem = firstVisibleItem + visibleItemCount - 1;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Equality with the adapter count means the footer row is visible; a page is requested
		// only once scrolling stops and more data may exist.
		if (this.lastItem == userAdapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isloadOver) {
			loadSearchData.nextData(currentCode);
		}
	}
	
	/**
	 * 点击返回事件
	 */
	public void onReturnBtnClick(View v) {
		finish();
	};
	
	/**
	 * 搜索朋友
	 */
	public void onFriendSearchClick(View v) {
		inputStr = etxtAccount.getText().toString().trim();
		// Steps in order: show the dialog, jump to the top, empty this type's cache, then bind the
		// empty list, which sets isloadOver and removes the footer until a full page arrives.
		if (StringUtils.isNotEmpty(inputStr)) {
			createProgressDialog(R.string.find_friend_tip);
			initViewFlow();
			LoadSearchData.clear(currentCode);
			bindView();
			loadSearchData.search(currentCode, inputStr);
		} else {
			showMessage(R.string.find_user_input_empty);
		}
	}
	
	private void initViewFlow() {
		// setSelection is skipped when the list has no rows.
		if (listView != null && listView.getChildCount() > 0) {
			listView.setSelection(0);
		}
	}
	/**
	 * 注册广播事件
	 */
	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.syrario.action.user.search");
		filter.addAction("cn.syrario.add.friends");
		filter.addAction("cn.syrario.action.tcp.net.error");
		filter.addAction("cn.syrario.action.tcp.send.fail");
		registerNotExportedReceiver(dataReceiver, filter);
	}
	
	/**
	 * 注销广播事件
	 */
	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}
	
	/**
	 * 广播事件
	 */
	class DataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			handler.sendEmptyMessage(CANCLEL_PROGRESSDIALOG_HANDLER_ID);
			if (action.equals("cn.syrario.action.user.search")) {
				byte code = intent.getByteExtra("type", (byte) 0);
				// Results for the other search type are ignored; a count of 0 shows "not found"
				// instead of rebinding.
				if (code == currentCode) {
					int num = intent.getIntExtra("num", 0);
					if (num == 0) {
						showMessage(R.string.not_find);
					} else {
						handler.sendEmptyMessage(SEARCH_UPDATA_HANDLER_ID);
					}
				}
			} else if (action.equals("cn.syrario.add.friends")) {
				addFriendResult(intent);
			} else if (action.equals("cn.syrario.action.tcp.net.error")
					|| action.equals("cn.syrario.action.tcp.send.fail")) {
				showMessage(R.string.net_error);
			}
		}
		
		/**
		 * 添加朋友结果
		 * @param intent 意图
		 */
		private void addFriendResult(Intent intent) {
			int userId = intent.getIntExtra("user_id", 0);
			// The count and last-request time are stored per user id through Config.Global.
			int friendAddNum = Config.Global.getFriendAddNum(SearchUserActivity.this, userId);
			long friendAddLastestTime = Config.Global.getFriendAddLastestTime(SearchUserActivity.this, userId);
			byte result = intent.getByteExtra("status", (byte) 0);
			switch (result) {
			// Status 1 is the success path, 0 shows the failure message and 2 shows the
			// unknown-user message.
			case 1:
				// The user is stored locally before the limit check, so this also happens when the
				// limit message is shown.
				insertUserInfo(userId);
				// After 24 hours (86,400,000 ms) the count starts again. For example, stored count
				// 3 with the last request 25 hours ago becomes 1 and succeeds; the same count with
				// the last request 2 hours ago becomes 4 and hits the limit.
				if ((System.currentTimeMillis() - friendAddLastestTime) >= (1000 * 60 * 60 *24)) {
					friendAddNum = 0;
				}
				friendAddNum++;
				if (((System.currentTimeMillis() - friendAddLastestTime) < (1000 * 60 * 60 *24)) && friendAddNum > 3) {
					showMessage(R.string.apply_add_friend_num_fail);
					
				} else {
					showMessage(R.string.apply_add_friend_success);
					Config.Global.setFriendAddNum(SearchUserActivity.this, userId, friendAddNum);
					Config.Global.setFriendAddLastestTime(SearchUserActivity.this, userId, System.currentTimeMillis());
					SearchUserActivity.this.setResult(RESULT_OK);
					SearchUserActivity.this.finish();
				}
				break;
			case 0:
				showMessage(R.string.apply_add_friend_fail);
				break;
				
			case 2:
				showMessage(R.string.user_not_exits);
				break;
			}
		}
	}
	
	/**
	 * 显示消息框
	 * @param message 消息字符串
	 */
	private void showMessage(int message) {
		// Every message in this activity uses the long toast duration.
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 取消加载
	 */
	private void cancelSearching() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels the dialog before finishing; held-key repeats are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			cancelSearching();
			finish();
		}
		
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideSoftGone();
		return super.onTouchEvent(event);
	}
	
	/**
	 * Hides the soft keyboard using etxtAccount's window token; this is called from both touch
	 * handlers.
	 */
	private void hideSoftGone() {
		InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etxtAccount.getWindowToken(), 0);
	}
	
	/** 
	 * listview点击事件 
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps on the footer row are ignored; other positions index LoadSearchData's lists
		// directly, which lines up because the footer comes after the data rows.
		if (view == loadingView) {
			return;
		}
		int myUserid = PacketDigest.instance().getUserId();
		int userId = 0;
		if (currentCode == MASTER_CODE) {
			userId = LoadSearchData.getMasterList().get(position).getUserId();
			if (userId == myUserid) {
				Toast.makeText(this, R.string.is_my_id, Toast.LENGTH_SHORT).show();
			} else if (masterData.isNotMaster(userId)) {
				createProgressDialog(R.string.requesting);
				ShareOperate.sendAddAttentionCmd(this, userId);
			} else {
				Intent intent = new Intent(this, UserInfoActivity.class);
				intent.putExtra("user_id", userId);
				startActivity(intent);
			}
		} else {
			userId = LoadSearchData.getUserList().get(position).getUserId();
			if (userId == myUserid) {
				Toast.makeText(this, R.string.is_my_id, Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, UserInfoActivity.class);
				intent.putExtra("user_id", userId);
				startActivity(intent);
			}
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the list still scrolls and delivers item
		// clicks.
		hideSoftGone();
		return false;
	}
	
	/**
	 * 插入用户数据
	 * @param userId 用户ID
	 */
	private void insertUserInfo(int userId) {
		// Only master mode stores anything: the first row matching userId is copied into the user
		// table and recorded in masterData with 1; if no row matches, nothing is written.
		if (currentCode == MASTER_CODE) {
			List<UserInfo> masterList = LoadSearchData.getMasterList();
			if (masterList != null) {
				UserInfo u = null;
				for (int i = 0; i < masterList.size(); i++) {
					u = masterList.get(i);
					if (u.getUserId() == userId) {
						userData.insertBaseInfo(userId, u.getSex(), u.getName(), 
								u.getAvatar(), u.getBirthday(), u.getIntro());
						masterData.insert(userId, (byte) 1);
						break;
					}
				}
			}
		}
	}
	
}
