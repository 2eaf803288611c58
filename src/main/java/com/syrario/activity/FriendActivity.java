/*
 * Shows either the user's masters or the user's friends, chosen by userType, as a pull-to-refresh
 * list paged 36 rows at a time from FriendDataProvider. Switching tabs reruns bindData for the new
 * type, which reads the first page and may start a sync by broadcast. DataReceiver accepts only
 * list broadcasts whose flag matches the current tab and posts them to MHandler, which replaces or
 * extends the rows. A search box filters the rows by account, and a tap opens the chosen user's
 * profile unless it is the user's own id.
 */
package com.syrario.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syrario.R;
import com.syrario.activity.base.BaseMenuActivity;
import com.syrario.activity.invite.InviteActivity;
import com.syrario.adapter.FriendAdapter;
import com.syrario.adapter.MyAdapterListener;
import com.syrario.core.PacketDigest;
import com.syrario.data.Config;
import com.syrario.data.enumeration.UserTypes;
import com.syrario.data.provider.FriendDataProvider;
import com.syrario.pojo.UserInfo;
import com.syrario.service.BottomMenus;
import com.syrario.util.CommonUtil;
import com.syrario.widget.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表(主人和好友两个tab)
 */

public class FriendActivity extends BaseMenuActivity implements MyAdapterListener, AdapterView.OnItemClickListener, PullToRefreshListView.PullToRefreshListViewListener {
	
	private Button imgbtnMaster;
	private Button imgbtnFriend;
	private EditText etxtAccount;
	private PullToRefreshListView listViewFriend;
	/**
	 * This is the default tab; initParams may switch it to Master.
	 */
	private UserTypes userType = UserTypes.User;//进来的时候都进来的是好友
	/**
	 * Rows given to the adapter; its size is the offset of the next page, including after a search
	 * has replaced it.
	 */
	private List<UserInfo> data;
	private FriendDataProvider friendProvider;
	/**
	 * Last refresh time for the current tab; 0 or less clears the header text.
	 */
	private long time;
	
	private DataReceiver dataReceiver;
	private FriendAdapter adapter;
	
	//****************************Handler****************************
	private Handler handler = new MHandler(this);
	private static final int UPDATE_HANDLER_FRIEND_ID = 3;
	
	/**
	 * Holds the activity weakly so a queued message cannot keep a finished activity alive; once it
	 * is collected, messages are dropped. For the update message, arg1 is 1 to replace the rows
	 * and 0 to append a page.
	 */
	private static class MHandler extends Handler {
		WeakReference<FriendActivity> friendClass;

		MHandler(FriendActivity friendActivity) {
			this.friendClass = new WeakReference<FriendActivity>(friendActivity);
		}
		public void handleMessage(Message msg) {
			FriendActivity act = friendClass.get();
			if (act != null) {
				switch (msg.what) {
				case UPDATE_HANDLER_FRIEND_ID:
					act.refreshData(msg.arg1);
					break;
				default:
					break;
				}
			}
		};
	}
	//****************************Handler**************************

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before setContentView so the layout inflates with it, and initParams
		// runs before bindData so the first page read is for the tab the intent asked for.
		this.setTheme(R.style.theme_1);
		setContentView(R.layout.friend_activity);
		initParams();
		findviews();
		init();
		bindData();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with unregisterDataReceiver in onStop, so list broadcasts sent while the activity
		// is stopped are missed.
		registerDataReceiver();
	}
	
	@Override
	protected void onResume() {
		setCurrentActivity(6);
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		unregisterDataReceiver();
	}
	
	private void initParams() {
		// A missing flag keeps User; any other byte, including an unknown one, selects the Master
		// tab.
		byte type = getIntent().getByteExtra("flag", UserTypes.User.getValue());
		if (type == UserTypes.User.getValue()) {
			userType = UserTypes.User;
		} else {
			userType = UserTypes.Master;
		}
	}
	
	private void findviews() {
		imgbtnMaster = (Button) findViewById(R.id.imgbtnMaster);
		imgbtnFriend = (Button) findViewById(R.id.imgbtnFriend);
		etxtAccount = (EditText) findViewById(R.id.etxtAccount);
		listViewFriend = (PullToRefreshListView) findViewById(R.id.list);
		listViewFriend.setOnItemClickListener(this);
	}
	
	private void init() {
		menu = BottomMenus.Friend;
		data = new ArrayList<UserInfo>();
		friendProvider = new FriendDataProvider(this);
		adapter = new FriendAdapter(this);
		listViewFriend.setAdapter(adapter);
		listViewFriend.setPullToRefreshListViewListener(this);
		listViewFriend.setPullLoadEnable(true);//加上下拉、上拉刷新功能
	}
	
	/**
	 * Rebuilds the screen for the current userType: refresh time, the first 36 rows, load-more on
	 * only for a full page, then a sync from id 0 if Config says this type needs refreshing. Runs
	 * on create and on each tab switch.
	 */
	private void bindData() {
		//时间
		time = Config.Friend.getTime(this, userType);
		if (time > 0) {
			listViewFriend.setRefreshTime(CommonUtil.getTimeFormatContainToday(time));
		} else {
			listViewFriend.setRefreshTime("");
		}
		initViewFlow();
		//数据
		data = friendProvider.list(userType.getValue(), 36,0);
		if (data == null || data.size() < 36) {
			//没有更多数据了,去除下拉加载更多功能
			listViewFriend.setPullLoadEnable(false);
		} else {
			listViewFriend.setPullLoadEnable(true);
		}
		bindViews();
		if (Config.Sync.refreshFriendData(this,userType.getValue())) {
			loadFriendList(0);
		}
	}
	
	/**
	 * Called through MHandler. A value of 1 reloads the first page for the current tab and scrolls
	 * to the top; 0 appends the page after the current rows, so with 72 rows it reads from offset
	 * 72.
	 */
	private void refreshData(int firstLoad) {
		if (firstLoad == 1) {
			data = friendProvider.list(userType.getValue(), 36,0);
			initViewFlow();
		} else {
			List<UserInfo> list = friendProvider.list(userType.getValue(), 36, data.size());
			if (list != null && list.size() > 0) {
				data.addAll(list);
			}
		}
		bindViews();
		// The time is saved per user type, so each tab keeps its own header time.
		Config.Friend.saveTime(this, userType, System.currentTimeMillis());
		listViewFriend.setRefreshTime(CommonUtil.getTimeFormatContainToday(System.currentTimeMillis()));
	}
	
	private void bindViews() {
		stopLoad();
		adapter.setData(data);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 停止加载
	 */
	private void stopLoad() {
		listViewFriend.stopRefresh();
		listViewFriend.stopLoadMore();
	}
	
	/**
	 * 改变主人和好友状态
	 * @param masterId
	 * @param friendId
	 */
	private void changeBtnView(int masterId, int friendId) {
		imgbtnMaster.setBackgroundResource(masterId);
		imgbtnFriend.setBackgroundResource(friendId);
	}
	
	/**
	 * 改变两个按钮颜色
	 * @param master_clor
	 * @param friend_clor
	 */
	private void changeTxtColor(int master_clor, int friend_clor) {
		imgbtnMaster.setTextColor(getResources().getColor(master_clor));
		imgbtnFriend.setTextColor(getResources().getColor(friend_clor));
	}
	
	/**
	 * 初始化后初始化第一条数据
	 */
	private void initViewFlow() {
		if (listViewFriend != null && listViewFriend.getChildCount() > 0) {
			listViewFriend.setSelection(0);
		}
	}
	
	/**
	 * 选择我的主人
	 * @param view
	 */
	public void onMasterBtnClick(View view) {
		// Does nothing when this tab is already shown, so repeated taps do not reload.
		if (userType != UserTypes.Master) {
			userType = UserTypes.Master;
			changeBtnView(R.drawable.title_btn_is, R.drawable.title_btn_no);
			changeTxtColor(R.color.title_btn, R.color.login_txt);
			bindData();
		}
	}
	
	/**
	 * 选择我的好友
	 * @param view
	 */
	public void onFriendBtnClick(View view) {
		if (userType != UserTypes.User) {
			userType = UserTypes.User;
			changeBtnView(R.drawable.title_btn_no, R.drawable.title_btn_is);
			changeTxtColor(R.color.login_txt, R.color.title_btn);
			bindData();
		}
	}
	
	//**********************接收广播******************
	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.syrario.action.friends.list");
		registerNotExportedReceiver(dataReceiver, filter);
	}
	
	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}
	
	class DataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("cn.syrario.action.friends.list")) {
				// Replies for the other tab are ignored, so a reply arriving after a tab switch
				// does not overwrite the rows; a missing flag reads as 0.
				byte type = intent.getByteExtra("flag", (byte)0);
				if (type == userType.getValue()) {
					int num = intent.getIntExtra("num", 0);
					// For example, num 36 keeps load-more on, while 35 turns it off.
					if (num < 36) {
						listViewFriend.setPullLoadEnable(false);	//没有更多数据了
					} else {
						listViewFriend.setPullLoadEnable(true);
					}
					boolean firstLoad = intent.getBooleanExtra("status", false);
					handler.obtainMessage(UPDATE_HANDLER_FRIEND_ID, firstLoad ? 1 : 0, 0).sendToTarget();
				}
			}
		}
	}
	//***************************************************
	
	@Override
	public void loadNextData() {
		// Pages from the provider first; only when it has nothing past the current rows does it
		// ask for a fetch, starting at the sync id Config keeps for this tab.
		List<UserInfo> list = friendProvider.list(userType.getValue(), 36, data.size());
		if (list != null && list.size() > 0) {
			data.addAll(list);
			bindViews();
		} else {
			long latestFlagId = Config.Sync.getFriendStart(this,userType.getValue());
			loadFriendList(latestFlagId);
		}
	}
	
	/**
	 * 拉取数据
	 * @param startId
	 */
	private void loadFriendList(long startId) {
		// Command 401 carries the tab type and start id; rows are read from friendProvider once a
		// matching list broadcast arrives.
		Intent intent = new Intent("cn.syrario.action.service");
		intent.putExtra("command", 401);
		intent.putExtra("type", userType.getValue());
		intent.putExtra("start_id", startId);
		sendBroadcast(intent);
	}
	
	/**
	 * 添加好友
	 * @param view
	 */
	public void onFriendAddClick(View view) {
		Intent intent=new Intent(FriendActivity.this,SearchUserActivity.class);
		intent.putExtra("flag", (byte)1);
		startActivity(intent);
	}
	
	/**
	 * 你邀请，用于查看你邀请好友的状态
	 * @param view
	 */
	public void onFriendInviteClick(View view) {
		startActivity(new Intent(this, InviteActivity.class));
	}
	
	/**
	 * 搜索好友
	 * @param view
	 */
	public void onFriendSearchClick(View view) {
		hideKeyboard();
		String account = etxtAccount.getText().toString().trim();
		// Replaces data with up to 36 rows for this tab filtered by the trimmed account text; the
		// load-more state is not changed here.
		data = friendProvider.list(account, userType.getValue(), 36, 0);
		bindViews();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// List positions run one ahead of data, so position 1 is data[0]. The user's own row shows
		// a toast instead of opening a profile.
		int AvatarUserid=data.get(position-1).getUserId();
		int userid = PacketDigest.instance().getUserId();
		if (AvatarUserid == userid) {
			Toast.makeText(FriendActivity.this, R.string.is_my_id, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this, UserInfoActivity.class);
			intent.putExtra("user_id", AvatarUserid);
			startActivity(intent);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no view consumes reach here and close the keyboard.
		hideKeyboard();
		return super.onTouchEvent(event);
	}

	@Override
	public void onRefresh() {
		// Resetting this tab's sync state makes the fetch start over from id 0.
		Config.Sync.initFriendConfig(this,userType.getValue());//再重新拉新数据
		loadFriendList(0);
	}

	@Override
	public void onLoadMore() {
		loadNextData();
	}
	
	/**
	 * 隐藏输入法
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etxtAccount.getWindowToken(), 0);
	}
	
}
