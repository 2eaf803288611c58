/*
 * Shows the member list of the room whose id arrives in the "room_id" intent extra, reading rows
 * from the local RoomMemberDataProvider and asking a background service, by broadcast, for member
 * pages and room status. Replies come back as broadcasts to DataReceiver, which keeps only those
 * for this room, records the next start id and posts a message; the handler then re-reads the
 * local list or the header count. The receiver exists only between onStart and onStop, so replies
 * broadcast while the activity is stopped are not seen. Pull-to-refresh restarts paging from start
 * id 0, and load-more continues from the last start id the service reported.
 */
package com.syrario.activity.room;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.R;
import com.syrario.activity.UserInfoActivity;
import com.syrario.activity.base.BaseActivity;
import com.syrario.adapter.MyAdapterListener;
import com.syrario.adapter.RoomMemberAdapter;
import com.syrario.core.PacketDigest;
import com.syrario.data.Config;
import com.syrario.data.provider.RoomDataProvider;
import com.syrario.data.provider.RoomMemberDataProvider;
import com.syrario.pojo.RoomInfo;
import com.syrario.pojo.UserInfo;
import com.syrario.util.CommonUtil;
import com.syrario.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群活动成员 Activity
 * 
 */
@SuppressLint("HandlerLeak")
public class RoomMemberActivity extends BaseActivity implements MyAdapterListener, AdapterView.OnItemClickListener, PullToRefreshListView.PullToRefreshListViewListener {
	
	/**
	 * Handler message codes: the update code rebinds the whole list, while the status code
	 * refreshes only the member count in the header.
	 */
	private final int UPTADE_HANDLER_ID        = 2;
	private final int STATUS_HANDLER_ID        = 3;
	
	private RoomMemberDataProvider roommemberData;

	private RoomDataProvider roomData;
	
	private RoomInfo roomInfo;

	private int currentRoomId;

	/**
	 * Last refresh time saved in Config.RoomMember, read once in bindData and shown as the refresh
	 * label only when positive.
	 */
	private long time;

	private DataReceiver dataReceiver;
	
	private RoomMemberAdapter adapter;
	
	private List<UserInfo> data;
	
	private PullToRefreshListView listViewMember;

	private TextView txtMember;

	/**
	 * Start id taken from the latest member broadcast for this room; loadNextData passes it to ask
	 * for the following page. It stays 0 until a broadcast arrives.
	 */
	private long startId;

	public static boolean FIRST_LOAD = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FIRST_LOAD = true;
		setContentView(R.layout.room_member);
		// Order matters: initParams must set currentRoomId before bindData queries by it, and
		// findviews must run before initCommon configures listViewMember.
		initParams();
		findviews();
		initCommon();
		bindData();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		registerDataReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sendRoomActStatusCmd();
	}
	
	@Override
	protected void onStop() {
		// Unregisters the receiver that onStart created; since each onStart builds a new receiver,
		// register and unregister stay paired across stop and restart.
		unregisterDataReceiver();
		super.onStop();
	}

	private void findviews() {
		txtMember = (TextView) findViewById(R.id.txtMember);
		listViewMember = (PullToRefreshListView) findViewById(R.id.list);
	}
	
	private void initParams() {
		currentRoomId = getIntent().getIntExtra("room_id", 0);
		if (CommonUtil.isNotRoomId(currentRoomId)) {
			finish();
		}
	}
	
	private void initCommon() {
		listViewMember.setOnItemClickListener(this);
		data = new ArrayList<UserInfo>();
		roommemberData = new RoomMemberDataProvider(this);
		adapter = new RoomMemberAdapter(this);
		listViewMember.setAdapter(adapter);
		roomData = new RoomDataProvider(this);
		listViewMember.setPullToRefreshListViewListener(this);
		listViewMember.setPullLoadEnable(true);
	}

	/**
	 * 绑定数据
	 */
	private void bindData() {
		time = Config.RoomMember.getTime(this);
		if (time > 0) {
			listViewMember.setRefreshTime(CommonUtil.getTimeFormatContainToday(time));
		}
		// Shows whatever rows are already stored locally, then asks for the first page with start
		// id 0; the member broadcast for that page triggers bindViews again through the handler.
		initViewFlow();
		bindViews(null);
		loadRoomMemberList(currentRoomId, 0);
	}

	private void bindViews(String filter) {
		// Every rebind ends any running refresh or load-more animation and stamps the current time
		// as the refresh time, including the first local bind in onCreate.
		stopLoad();
		data = roommemberData.list(currentRoomId, filter);
		// This only ever turns load-more off. For example, a member broadcast with num 20 turns it
		// on in onReceive, but if the rebind then finds 20 stored rows, fewer than 36, it is
		// turned off again. Turning it back on happens only in onRefresh or in a later member
		// broadcast.
		if (data == null || data.size() < 36) {
			listViewMember.setPullLoadEnable(false);
		}
		adapter.setData(data);
		adapter.notifyDataSetChanged();
		showRoomMemberInfo();
	}
	
	private void sendRoomActStatusCmd() {
		// The status command takes an array of room ids, so the single room is wrapped in a
		// one-element array; the matching reply is handled by refreshStatus.
		int[] roomIdArr = { currentRoomId };
		Intent cmd = new Intent("cn.syrario.action.service");
		cmd.putExtra("command", 718);
		cmd.putExtra("room_id", roomIdArr);
		sendBroadcast(cmd);
	}
	
	private void stopLoad() {
		listViewMember.stopRefresh();
		listViewMember.stopLoadMore();
		Config.RoomMember.saveTime(this, System.currentTimeMillis());
		listViewMember.setRefreshTime(CommonUtil.getTimeFormatContainToday(System.currentTimeMillis()));
	}

	private void showRoomMemberInfo() {
		roomInfo = roomData.find(currentRoomId);
		if (roomInfo == null) {
			return;
		}
		// The count is the larger of the loaded rows and the room's in-number. Example: 12 rows
		// loaded, getInNum 10, getMaxNum 50 gives "参与人(12/50)".
		txtMember.setText("参与人(" + Math.max(data.size(), roomInfo.getInNum()) + "/" + roomInfo.getMaxNum() + ")");
	}
	
	private void initViewFlow() {
		// Jumps back to the top only when the list already has child views.
		if (listViewMember != null && listViewMember.getChildCount() > 0) {
			listViewMember.setSelection(0);
		}
	}

	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.syrario.action.room.member");
		filter.addAction("cn.syrario.action.tcp.net.error");
		filter.addAction("cn.syrario.action.tcp.send.fail");
		filter.addAction("cn.syrario.action.room.act.status");
		registerNotExportedReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}
	
	/**
	 * 点击 返回
	 * @param view
	 */
	public void onReturnBtnClick(final View view) {
		finish();
	}
	
	@Override
	public void loadNextData() {
		loadRoomMemberList(currentRoomId, startId);
	}

	/**
	 * 发送 获取 群活动成员列表 命令
	 * @param roomId
	 */
	private void loadRoomMemberList(int roomId, long startId) {
		Intent cmd = new Intent("cn.syrario.action.service");
		cmd.putExtra("command", 713);
		cmd.putExtra("room_id", roomId);
		cmd.putExtra("start_id", startId);
		sendBroadcast(cmd);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are offset by one from indices in data, so position 1 maps to
		// data.get(0).
		UserInfo user = data.get(position - 1);
		int userId = user.getUserId();
		
		int myUserId = PacketDigest.instance().getUserId();
		// A tap on the logged-in user's own row shows a toast instead of opening a profile.
		if (userId == myUserId) {
			Toast.makeText(this, R.string.is_my_id, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this, UserInfoActivity.class);
			intent.putExtra("user_id", userId);
			startActivity(intent);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void onRefresh() {

		FIRST_LOAD = true;
		// Re-enables load-more before restarting at start id 0, undoing any earlier disable from a
		// short page.
		listViewMember.setPullLoadEnable(true);
		loadRoomMemberList(currentRoomId, 0);
	}

	@Override
	public void onLoadMore() {
		loadNextData();
	}
	
	class DataReceiver extends BroadcastReceiver {

		private boolean isCurrentRoomId(final Intent intent) {
			// A broadcast without a room id defaults to 0 and is compared with the current room
			// like any other value.
			int roomId = intent.getIntExtra("room_id", 0);
			return currentRoomId == roomId;
		}
	
		private void showTip(int textId) {
			Toast.makeText(RoomMemberActivity.this, textId, Toast.LENGTH_SHORT).show();
		}
		
		private void refreshStatus(final Intent i) {
			int[] roomIdArr = i.getIntArrayExtra("room_id");
			byte[] statusArr = i.getByteArrayExtra("status");
			int[] numArr = i.getIntArrayExtra("num");
			// The three arrays must be present and of equal length. Only the room ids are read;
			// the status and num values are not used, and a match posts a single status message.
			if (roomIdArr == null || statusArr == null || numArr == null
					|| roomIdArr.length != statusArr.length
					|| statusArr.length != numArr.length) {
				return;
			}
			
			for (int k = 0; k < roomIdArr.length; k++) {
				if (currentRoomId == roomIdArr[k]) {
					handler.sendEmptyMessage(STATUS_HANDLER_ID);
					break;
				}
			}
		}
		
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			if (action.equals("cn.syrario.action.room.member")) {
				if (isCurrentRoomId(intent)) {
					// A page count of 0 disables load-more, and any other count enables it, before
					// the rebind applies its own row-count check.
					if (intent.getIntExtra("num", 0) == 0) {
						listViewMember.setPullLoadEnable(false);
					} else {
						listViewMember.setPullLoadEnable(true);
					}
					startId = intent.getLongExtra("start_id", 0);
					handler.sendEmptyMessage(UPTADE_HANDLER_ID);
				}
				
			} else if (action.equals("cn.syrario.action.tcp.net.error")  || action.equals("cn.syrario.action.tcp.send.fail")) {
				showTip(R.string.net_error);

			} else if (action.equals("cn.syrario.action.room.act.status")) {
				refreshStatus(intent);
				
			}
		}
	}
	
	/**
	 * Created with no Looper argument, so it runs on the thread that constructed the activity and
	 * serialises list rebinds with other UI work there.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPTADE_HANDLER_ID:
				bindViews(null);
				break;
			case STATUS_HANDLER_ID:
				showRoomMemberInfo();
				break;
			}
		}
	};
	
}
