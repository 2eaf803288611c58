/*
 * Runs a live room screen that plays the anchor's video stream, shows the room chat and queues
 * incoming gift animations. Broadcasts from the background service arrive in DataReceiver, which
 * either updates state directly or posts a message to MHandler so UI work runs on the main thread.
 * Outgoing chat, exit and friend requests go back to the service as broadcasts. onCreate must bind
 * the views and build the data providers before reading the room id and showing room info. The
 * receiver and the video are started in onStart and torn down in onStop.
 */
package com.syrario.activity.room;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.R;
import com.syrario.activity.base.BaseGiftActivity;
import com.syrario.activity.share.ShareOfUserActivity;
import com.syrario.adapter.SmileAdapter;
import com.syrario.adapter.VideoWordChatAdapter;
import com.syrario.call.SpeakerphoneManager;
import com.syrario.core.Hacks;
import com.syrario.core.PacketDigest;
import com.syrario.core.RoomVideoHandler;
import com.syrario.data.Config;
import com.syrario.data.provider.FriendDataProvider;
import com.syrario.data.provider.GiftStatusInfoDataProvider;
import com.syrario.data.provider.RoomDataProvider;
import com.syrario.data.provider.RoomMemberDataProvider;
import com.syrario.data.provider.ShareOfUsreDataProvider;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.file.FileManager;
import com.syrario.file.ImageLoader;
import com.syrario.file.ImageLoader.ImageCallback;
import com.syrario.pojo.GiftStatusInfo;
import com.syrario.pojo.RoomChat;
import com.syrario.pojo.RoomInfo;
import com.syrario.pojo.ShareInfo;
import com.syrario.pojo.UserInfo;
import com.syrario.util.CommonUtil;
import com.syrario.util.LogUtil;
import com.syrario.util.ShareOperate;
import com.syrario.util.StringUtils;
import com.syrario.widget.GiftPlayOver;
import com.syrario.widget.GiftView;
import com.syrario.widget.MyProgressDialog;
import com.syrario.widget.MyScrollLayout;
import com.syrario.widget.SmilesManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**************************************************************************
 * description: 包含视频的房间聊天界面
 =========================================================================
 **************************************************************************/
@SuppressLint("HandlerLeak")
public class RoomVideoActivity extends BaseGiftActivity implements OnTouchListener {
	// --------------------------------------------------------------------------------------
	private DataReceiver dataReceiver;
	/**
	 * FIFO queue of gift broadcasts still waiting to be animated; access is synchronized on the
	 * list itself and it is emptied in onStop.
	 */
	private List<Intent> giftList;
	// --------------------------------------------------------------------------------------
	private Handler handler;
	private ListView listView;
	private TextView txtName;
	private TextView txtDescription;
	private EditText etxtContent;
	private Button btnSetting;
	private ImageView imgAnchorPhoto;
	private RelativeLayout layoutFace;
	private MyScrollLayout mScrollLayout;
	private ImageView imgPageNumber;
	private GiftView gifView; // 礼物播放
	private GiftView giftSmallView; // 礼物播放
	private RelativeLayout layoutSupport;
	private RelativeLayout layoutTitleBar;
	private InputMethodManager inputMethodManager;
	private VideoWordChatAdapter textAdapter;
	// --------------------------------------------------------------------------------------
	private MyProgressDialog progressDialog;
	private RoomInfo roomInfo;
	private View contentView; // 主页面菜单视图
	private View systemTipView; // 系统消息视图
	private SurfaceView videoAnchorman;
	private PopupWindow popupWindow;
	private AudioManager audioManager;
	// --------------------------------------------------------------------------------------
	private UserInfo actorInfo;
	private String actorName;
	// -----------------
	private FriendDataProvider friendData;
	private RoomDataProvider roomData;
	private UserDataProvider userData;
	private GiftStatusInfoDataProvider giftStatusData;
	private ShareOfUsreDataProvider shareOfUserDataProvider;
	/**
	 * Cached share ids for the anchor, refilled by showShare; a non-empty result sends the user to
	 * the share screen.
	 */
	private List<ShareInfo> dataShare;
	// --------------------------------------
	private String[] photos;
	private RefreshHandler refreshHandler;
	/**
	 * Set by the first share broadcast that is accepted, so any later share broadcast for this
	 * screen is ignored.
	 */
	private boolean isSyncShare=false;
	/**
	 * Ensures the redirect to the share screen happens at most once before this activity finishes.
	 */
	private boolean isRedirect=false;
	/**
	 * Zero until a share broadcast is accepted; it then holds that broadcast's start id, or -1 if
	 * the extra is missing, and any nonzero value blocks further share broadcasts.
	 */
	long shareStartId = 0L;
	/**
	 * 聊天消息列表
	 */
	private List<RoomChat> data;
	/**
	 * 房间id
	 */
	private int currentRoomId;	
	/**
	 * 自身id
	 */
	private int myUserId;	
	/**
	 * 主播id
	 */
	private int actorId;
	/**
	 * 直播状态
	 */
	private byte actStatus;
	/**
	 * liveUrl
	 */
	private String liveUrl;
	// --------------------------------------
	public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			layoutFace.setVisibility(View.GONE);
			SmileAdapter.ViewHolder viewHolder = (SmileAdapter.ViewHolder) view.getTag();
			String phrase = (String) viewHolder.smiles.getTag();
			int index = etxtContent.getSelectionStart();
			// Inserts only while the cursor index is below 135: at index 134, 140-134 = 6 passes;
			// at 135 the result is 5 and nothing is inserted.
			if ((140 - index) > 5) {
				etxtContent.getText().insert(index, " " + phrase);
			}
		}
	};
	/**
	 * What codes for MHandler; each is posted by the receiver or a gift view and handled on the
	 * main thread.
	 */
	private static final int ROOM_INFO_HANDLER_ID = 1;
	private static final int GIFT_NUM_HANDLER_ID = 2;
	private static final int ROOM_SMS_RECEIVE_HANDLER_ID = 3;
	private static final int CANCLEL_PROGRESSDIALOG_HANDLER_ID = 4;
	private static final int FRIEND_ADD_SUCCESS_HANDLER_ID = 5;
	private static final int ROOM_SHARE_UPDATE_HANDLER_ID = 6;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.room_video);
		/* **************************************************************** */
		findviews();
		giftViewplayed();
		attachEvents();
		initCommon();
		loadExtra();
		showRoomInfo();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	@Override
	protected void onStart() {
		// Registered here and unregistered in onStop, so broadcasts are handled only while the
		// screen is visible, and the stream restarts each time the screen returns.
		super.onStart();
		registerDataReceiver();
		startPlay();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Marks this room as the foreground screen and the active room, so both are refreshed on
		// every resume.
		setCurrentActivity(13, currentRoomId);//将当前界面置为顶层界面
		RoomManager.setRoomId(currentRoomId);//置房间Id
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Pending gifts are dropped and animations stopped, so a return to the screen does not
		// replay gifts received earlier.
		unregisterDataReceiver();
		clearGiftList();
		stopGiftViewPlay(); //停止礼物播放
		RoomVideoHandler.instance().stopRoomVideo(); //停止房间视屏
	}
	
	@Override
	protected void onDestroy() {
		// Clears this room's locally stored member rows and tells RoomManager the room was left,
		// before the chat list and dialog are released.
		new RoomMemberDataProvider(this).delete(currentRoomId);
		RoomManager.exitRoom();
		if (data != null) {
			data.clear();
		}
		cancelProgressDialog();
		super.onDestroy();
	}
	/**
	 * 停止礼物播放
	 */
	private void stopGiftViewPlay() {
		gifView.stopPlay();
		giftSmallView.stopPlay();
	}
	/**
	 * 绑定视图
	 */
	private void findviews() {
		handler = new MHandler(this);
		txtName = (TextView) findViewById(R.id.txtAnchormanName);
		videoAnchorman = (SurfaceView) findViewById(R.id.videoAnchorman);
		etxtContent = (EditText) findViewById(R.id.etxtContent);
		layoutFace = (RelativeLayout) findViewById(R.id.layoutFace);
		mScrollLayout = (MyScrollLayout) findViewById(R.id.scrollLayout);
		imgPageNumber = (ImageView) findViewById(R.id.imgPage);
		gifView = (GiftView) findViewById(R.id.giftPlay);
		giftSmallView = (GiftView) findViewById(R.id.giftSmallPlay);
		listView = (ListView) findViewById(R.id.list);
		layoutSupport = (RelativeLayout) findViewById(R.id.layoutSupport);
		layoutTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
		imgAnchorPhoto = (ImageView) findViewById(R.id.imgAnchorPhoto);
	}
	/**
	 * 礼物播放
	 */
	private void giftViewplayed() {
		// Each view's completion posts another gift message, so the queue drains one gift at a
		// time after the current animation ends.
		gifView.setGiftPlayOver(new GiftPlayOver() {
			@Override
			public void played() {
				handler.sendEmptyMessage(GIFT_NUM_HANDLER_ID);//礼物播放完毕发送到消息队列
			}
		});
		giftSmallView.setGiftPlayOver(new GiftPlayOver() {
			@Override
			public void played() {
				handler.sendEmptyMessage(GIFT_NUM_HANDLER_ID);//礼物播放完毕发送到消息队列
			}
		});
	}
	/**
	 * 事件监听
	 */
	private void attachEvents() {
		// Touching the input box hides the smiley and gift panels; returning false lets the
		// EditText still take focus and place the cursor.
		etxtContent.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				faceGiftGone();
				return false;
			}
		});
	}
	/**
	 * 创建等待框
	 */
	private void createProgressDialog() {
		// Reuses one dialog instance and only resets its message on later calls.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this, 30000, getString(R.string.net_instability), getString(R.string.progress_tip), getString(R.string.requesting));
		} else {
			progressDialog.setMessage(getString(R.string.requesting));
		}
		progressDialog.show();
	}
	/**
	 * 取消等待框
	 */
	private void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}
	/**
	 * 加载初始共有配置
	 */
	private void initCommon() {
		// The title menu and system tip views are inflated once here; the tip view becomes the
		// list header, so chat rows start at list position 1.
		contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.room_title_menu, null);
		btnSetting = (Button) contentView.findViewById(R.id.btnSetting);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		systemTipView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.system_tip, null);
		txtDescription = (TextView) systemTipView.findViewById(R.id.txtRoomDes);
		data = new LinkedList<RoomChat>();
		textAdapter = new VideoWordChatAdapter(this, data);
		listView.addHeaderView(systemTipView, null, true);
		listView.setAdapter(textAdapter);
		// The list, video and title bar share this activity's onTouch, which closes the popup,
		// keyboard and panels.
		listView.setOnTouchListener(this);
		videoAnchorman.setOnTouchListener(this);
		layoutTitleBar.setOnTouchListener(this);
		mScrollLayout.setPageImgBut(imgPageNumber, "face");
		showFace(1);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		giftStatusData = new GiftStatusInfoDataProvider(this);
		roomData = new RoomDataProvider(this);
		giftList = new LinkedList<Intent>();
		// Own user id is read once; onSendClick tags outgoing chat with it.
		myUserId = PacketDigest.instance().getUserId();
		userData = new UserDataProvider(this);
		friendData = new FriendDataProvider(this);
		refreshHandler = new RefreshHandler();
		shareOfUserDataProvider = new ShareOfUsreDataProvider(this);
	}
	/**
	 * 从活动列表中提取第一个playGift携带的信息
	 * 
	 * @return
	 */
	private Intent getGiftFromList() {
		synchronized (giftList) {
			Intent intent = null;
			// Removes and returns the head of the queue, or null when the queue is empty.
			if ((giftList != null) && (giftList.size() != 0)) {
				intent = giftList.get(0);
				giftList.remove(0);
			}
			return intent;
		}
	}
	/**
	 * 将playGift携带的信息添加到活动列表
	 * 
	 * @param i
	 */
	private void addGiftToList(Intent i) {
		synchronized (giftList) {
			giftList.add(i);
		}
	}
	private void clearGiftList() {
		synchronized (giftList) {
			giftList.clear();
		}
	}
	/**
	 * 提取Extra
	 */
	private void loadExtra() {
		// finish() only schedules closing; the remaining onCreate steps still run with this id.
		currentRoomId = getIntent().getIntExtra("room_id", 0);
		if (CommonUtil.isNotRoomId(currentRoomId)) {
			finish();
		}
		actStatus = getIntent().getByteExtra("act_status", (byte) 2);
		liveUrl = getIntent().getStringExtra("stream_url_live");
	}
	/**
	 * 显示Room
	 */
	private void showRoomInfo() {
		// ----------------------------------------------------------------
		roomInfo = ShareOperate.loadRoomInfo(this, roomData, currentRoomId, (byte) 0);
		// ----------------------------------------------------------------
		if (roomInfo == null) {
			roomInfo = new RoomInfo();
			roomInfo.setRoomId(currentRoomId);
		}
		txtName.setText(CommonUtil.displayName(roomInfo.getRoomName(), currentRoomId));
		txtDescription.setText(roomInfo.getDescription());
		actorId = roomInfo.getActorId();
		// The adapter receives the actor id and room name so it can render the anchor's messages.
		textAdapter.setActId(actorId);
		textAdapter.setActorName(roomInfo.getRoomName());
		actorSilder();
	}
	/**
	 * 加载主播信息
	 */
	private void actorSilder() {
		// Runs only when the actor id passes the user id check; when the user info is not
		// available locally, the numeric id is used as the name.
		if (!CommonUtil.isNotUserId(actorId)) {
			actorInfo = ShareOperate.loadUserInfo(this, userData, actorId, (byte) 0);
			// ---------------------------------------------------------------- 
			if (actorInfo != null) {
				actorName = actorInfo.getName();
			} else {
				actorName = String.valueOf(actorId);
			}
		}
	}
	/**
	 * 播放主播相片
	 * 
	 * @param i 相片序号
	 */
	private void playPhotos(int i) {
		// Photos are split on ';' each time; the next slide is scheduled 4 seconds ahead before
		// the current picture loads.
		photos = actorInfo.getPhoto().split(";");
		refreshHandler.sleep(4 * 1000);
		String path = FileManager.getInstance().getBigPictureUrl(photos[i]);
		setDrawable(path, R.drawable.default_picture, 800 * 360);
	}
	/**
	 * 开始直播
	 */
	private void startPlay() {
		// Any status other than 1 shows the empty background instead of video; status 1 without a
		// URL changes nothing.
		if (actStatus != (byte) 1) {
			videoAnchorman.setVisibility(View.VISIBLE);
			imgAnchorPhoto.setVisibility(View.GONE);
			videoAnchorman.setBackgroundResource(R.drawable.room_empty_bg);
		} else if (StringUtils.isNotEmpty(liveUrl)) {
			LogUtil.v("liveUrl::::" + liveUrl);
			videoAnchorman.setVisibility(View.VISIBLE);
			imgAnchorPhoto.setVisibility(View.GONE);
			RoomVideoHandler.instance().startRoomVideo(videoAnchorman, liveUrl, getResources(), null);
			// When Hacks.isGT_N7000() reports true, music volume is set to half its maximum; for a
			// maximum of 15 the integer division gives 7.
			if (Hacks.isGT_N7000()) {
				int volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			}
			// Routes audio to the speaker whenever a stream starts.
			SpeakerphoneManager.changeMobileAudio(audioManager, true);
		}
	}
	
	private void showShare(boolean sync){
		// Looks up stored shares for the anchor with the arguments 36 and 0; the same 36 is passed
		// to the request command below.
		dataShare=shareOfUserDataProvider.find(actorId, 36, 0);
		if(null==dataShare||dataShare.isEmpty()){
			// With nothing stored, only a sync call requests shares from the service and reloads
			// the anchor.
			if(sync){
				ShareOperate.sendShareOfUserCmd(this, actorId, 0, 36);
				actorSilder();
			}
		}else if(!isRedirect){
			isRedirect=true;
			Intent intent = new Intent(this,ShareOfUserActivity.class);
			intent.putExtra("user_id", actorId);
			startActivity(intent);
			finish();
		}
	}
	/**
	 * 展示表情管理器
	 */
	private void showFace(int type) {
		// Rebuilds every smiley page on each call, so repeated calls do not stack pages.
		mScrollLayout = (MyScrollLayout) findViewById(R.id.scrollLayout);
		if (mScrollLayout.getChildCount() != 0) {
			mScrollLayout.removeAllViews();
		}
		// One eight-column grid is added per page reported for this smiley type.
		int insertPage = SmilesManager.getInstance(this).getFacePage(type);
		for (int i = 0; i < insertPage; i++) {
			GridView gl = new GridView(this);
			gl.setAdapter(new SmileAdapter(this, i, type));
			gl.setGravity(Gravity.CENTER);
			gl.setNumColumns(8);
			gl.setOnItemClickListener(listener);
			mScrollLayout.addView(gl);
		}
		mScrollLayout.invalidate();
	}

	private void sendExitRoomCmd() {
		// Command 703 asks the service to leave the current room.
		Intent intent = new Intent("cn.syrario.action.service");
		intent.putExtra("command", 703);
		intent.putExtra("room_id", currentRoomId);
		sendBroadcast(intent);
	}
	/**
	 * 发送房间短信数据
	 * 
	 * @param chatCategory
	 * @param content
	 * @param connectId
	 */
	private void sendVideoSmsData(byte chatCategory, String content, long connectId) {
		// Command 704 carries the chat text, its category and the local list index as its id.
		Intent intent = new Intent("cn.syrario.action.service");
		intent.putExtra("command", 704);
		intent.putExtra("room_id", currentRoomId);
		intent.putExtra("id", connectId);
		intent.putExtra("type", chatCategory);
		intent.putExtra("content", content);
		sendBroadcast(intent);
		refreshView();
	}
	/**
	 * 注册广播
	 */
	private void registerDataReceiver() {

		// A new receiver is created on each onStart and unregistered on each onStop, so the calls
		// stay paired.
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.syrario.action.room.gift.send.status");//赠送礼物结果
		filter.addAction("cn.syrario.action.room.gift.sms");//房间赠送礼物
		filter.addAction("cn.syrario.action.tcp.send.fail");//发送失败
		filter.addAction("cn.syrario.action.tcp.net.error");//网络错误
		filter.addAction("cn.syrario.action.room.sms");//房间短信
		filter.addAction("cn.syrario.action.room.info");//房间信息广播
		filter.addAction("cn.syrario.action.room.kick.out");//房间踢出
		filter.addAction("cn.syrario.action.user.info");//用户信息
		filter.addAction("cn.syrario.add.friends");//添加好友
		filter.addAction("cn.syrario.action.share.of.user");//如果主播有共享的内容
		filter.addAction(Intent.ACTION_HEADSET_PLUG); // 耳机插拔
		registerNotExportedReceiver(dataReceiver, filter);
	}
	/**
	 * 反注册广播
	 */
	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}
	// ----------------------------
	class DataReceiver extends BroadcastReceiver {
		/**
		 * A missing room_id extra reads as 0, which matches only if the current room id is also 0.
		 */
		private boolean isCurrentRoomId(Intent intent) {
			int roomId = intent.getIntExtra("room_id", 0);
			return (currentRoomId == roomId);
		}
		private boolean isNotCurrentRoomId(Intent intent) {
			return !isCurrentRoomId(intent);
		}
		private void receiveMsg(Intent intent) {
			// Ignores chat addressed to other rooms; the list is updated here and the redraw is
			// posted to the handler.
			if (!isNotCurrentRoomId(intent)) {
				int dUserId = intent.getIntExtra("user_id", 0);
				String content = intent.getStringExtra("content");
				String messageUsername = intent.getStringExtra("message_srcname");
				refreshData(dUserId, content, messageUsername);
				Message msg = new Message();
				msg.what = ROOM_SMS_RECEIVE_HANDLER_ID;
				handler.sendMessage(msg);
			}
		}
		// ----------------------------
		private void refreshData(int dUserId, String content, String name) {
			RoomChat roomChat = new RoomChat();
			roomChat.setUserId(dUserId);
			roomChat.setContent(content);
			roomChat.setName(name);
			data.add(roomChat);
			// Keeps at most 100 chat entries by dropping the oldest.
			if (data.size() > 100) {
				data.remove(0);
			}
		}
		private void receiveGiftMsg(Intent intent) {
			// Every gift broadcast is queued regardless of room; the posted message starts it only
			// if no gift view is playing.
			addGiftToList(intent);
			handler.sendEmptyMessage(GIFT_NUM_HANDLER_ID);
		}
		// --------------------------------------
		private void giftSendStatus(Intent intent) {
			// The gift panel is closed before the result is shown.
			layoutSupport.setVisibility(View.GONE);
			byte status = intent.getByteExtra("status", (byte) 0);
			// Status codes 0 to 5 each map to a tip; only 1 also rings, plays the gift and adds a
			// chat line. Other codes only close the panel.
			switch (status) {
			case 0:
				showTip(R.string.send_gift_fail);
				break;
			case 1:
				showTip(R.string.send_gift_success);
				startSupportBell();
				String giftId = intent.getStringExtra("id");
				// The id extra looks up the locally stored gift status that supplies the animation
				// URL, price, count, unit and name.
				GiftStatusInfo giftStatusInfo = giftStatusData.getGiftStatus(giftId);
				playGiftView(giftStatusInfo.getGiftUrl(), giftStatusInfo.getGiftTotalprice());
				String context = "给活动供养了" + giftStatusInfo.getGiftNum() + CommonUtil.displayGiftUnitName(giftStatusInfo.getGiftUnit()) + "\"" + giftStatusInfo.getGiftName() + "\"";
				addSmsData(getString(R.string.me), PacketDigest.instance().getUserId(), (byte) 8, context);
				break;
			case 2:
				showTip(R.string.gift_not_exits);
				break;
			case 3:
				showTip(R.string.user_not_exits);
				// Opens the top-up dialog.
				break;
			case 4:
				showMoneyNotEnoughDialog();
				break;
			case 5:
				showTip(R.string.not_gifts);
				break;
			}
		}
		// --------------------------------------

		private void kickOut(Intent intent) {

			// Ignores kick-outs for other rooms; for this room it shows the kicker's name followed
			// by the notice and closes the screen.
			if (!isNotCurrentRoomId(intent)) {
				String kickOutName = intent.getStringExtra("name");
				showTip(new StringBuilder().append(kickOutName).append(getString(R.string.room_kick_out)).toString());
				finish();
			}
		}
		// -------------------------------------------------
		private void addFriendResult(Intent intent) {
			// Count and time of the last accepted request are stored per actor and limit
			// successful adds within a day.
			int num = Config.Global.getFriendAddNum(RoomVideoActivity.this, actorId);
			long time = Config.Global.getFriendAddLastestTime(RoomVideoActivity.this, actorId);
			byte result = intent.getByteExtra("status", (byte) 0);
			switch (result) {
			case 0:
				showTip(R.string.apply_add_friend_fail);
				break;
			case 1:
				num++;
				long nowtime = System.currentTimeMillis();
				// 24 * 1000 * 60 * 60 = 86,400,000 ms. When the last accepted request is that old,
				// the count restarts at 1.
				if ((nowtime - time) >= (24 * 1000 * 60 * 60)) {
					num = 1;
				}
				// Within a day a fourth success raises num to 4 and shows the limit tip without
				// saving, so the stored count stays at 3 until a day passes from the last save.
				if (((nowtime - time) < (24 * 1000 * 60 * 60)) && (num > 3)) {
					showTip(R.string.apply_add_friend_num_fail);
				} else {
					showTip(R.string.apply_add_friend_success);
					Config.Global.setFriendAddNum(RoomVideoActivity.this, actorId, num);
					Config.Global.setFriendAddLastestTime(RoomVideoActivity.this, actorId, System.currentTimeMillis());
				}
				break;
			case 2:
				showTip(R.string.user_not_exits);
				break;
			}
		}
		// --------------------------------------
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every broadcast closes the waiting dialog, whatever its action.
			handler.sendEmptyMessage(CANCLEL_PROGRESSDIALOG_HANDLER_ID);
			String action = intent.getAction();
			// Network errors and send failures close the room.
			if (action.equals("cn.syrario.action.tcp.net.error") || action.equals("cn.syrario.action.tcp.send.fail")) {
				showTip(R.string.net_error);
				finish();
			} else if (action.equals("cn.syrario.action.room.sms")) {
				receiveMsg(intent);
			} else if (action.equals("cn.syrario.action.room.gift.send.status")) {
				// --------------------------
				giftSendStatus(intent);
			} else if (action.equals("cn.syrario.action.room.info")) {
				if (isCurrentRoomId(intent)) {
					// Status and URL are handed to the handler, which compares them with the
					// current values on the main thread.
					Message msg = Message.obtain();
					msg.what = ROOM_INFO_HANDLER_ID;
					msg.arg1 = intent.getByteExtra("act_status", (byte) 0);
					msg.obj = intent.getStringExtra("stream_url_live");
					handler.sendMessage(msg);
				}
			} else if (action.equals("cn.syrario.add.friends")) {
				addFriendResult(intent);
			} else if (action.equals("cn.syrario.action.room.gift.sms")) {
				// -----------------------------------
				receiveGiftMsg(intent);
			} else if (action.equals("cn.syrario.action.room.kick.out")) {
				kickOut(intent);
			} else if (action.equals("cn.syrario.action.user.info")) {
				// Reloads the anchor only for user info about this room's anchor.
				if (actorId == intent.getIntExtra("user_id", 0)) {
					actorSilder();
				}
			} else if (intent.getAction().equals("cn.syrario.action.share.of.user")) { //如果主播有共享的内容
				int userIdTemp =  intent.getIntExtra("user_id", 0);
				// Accepted only for this anchor, once, before any start id is stored and before a
				// redirect.
				if(shareStartId!=0||userIdTemp!=actorId||isSyncShare||isRedirect){
					return;
				}
				isSyncShare=true;
				int[] arrId = intent.getIntArrayExtra("id");
				// An empty id list just reloads the anchor and still leaves isSyncShare set.
				if(null==arrId||arrId.length==0){
					actorSilder();
					return;
				}
				for(int id:arrId){
					shareOfUserDataProvider.insert(actorId, id);
				}
				shareStartId = intent.getLongExtra("start_id", -1);
				// The handler calls showShare(false), which redirects if the stored shares are now
				// non-empty.
				handler.obtainMessage(ROOM_SHARE_UPDATE_HANDLER_ID).sendToTarget();
			}
			// Runs for every action that returns above; intents without a state extra keep the
			// last value, so the current route is applied again. State 1 turns the speaker off and
			// anything else turns it on.
			earState = intent.getIntExtra("state", earState);
			if (earState == 1) {
				SpeakerphoneManager.changeMobileAudio(audioManager, false);
			} else {
				SpeakerphoneManager.changeMobileAudio(audioManager, true);
			}
		}
	}
	/**
	 * Holds the activity weakly, so messages delivered after it is gone are dropped.
	 */
	private static class MHandler extends Handler {
		WeakReference<RoomVideoActivity> outerClass;
		MHandler(RoomVideoActivity activity) {
			outerClass = new WeakReference<RoomVideoActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			final RoomVideoActivity act = outerClass.get();
			if (act != null) {
				if (msg.what == ROOM_INFO_HANDLER_ID) {
					byte status = (byte) msg.arg1;
					String url = (String) msg.obj;
					// Playback restarts only when the status or stream URL actually changed; the
					// room info is redrawn either way.
					boolean changed = status != act.actStatus || !TextUtils.equals(url, act.liveUrl);
					act.actStatus = status;
					act.liveUrl = url;
					act.showRoomInfo();
					if (changed) {
						act.startPlay();
					}

				} else if (msg.what == GIFT_NUM_HANDLER_ID) {
					// Takes the next gift only when both gift views are idle, so at most one
					// animation plays at a time.
					if (!act.gifView.isPlaying() && !act.giftSmallView.isPlaying()) {
						Intent intent = act.getGiftFromList();
						if (intent != null) {
							String name = intent.getStringExtra("name");
							String content = intent.getStringExtra("content");
							int userid = intent.getIntExtra("user_id", 0);
							// Gift messages are posted as category 8 chat lines with the sender's
							// display name.
							act.addSmsData(CommonUtil.displayName(name, userid), userid, (byte) 8, content);
							String picurl = intent.getStringExtra("picture_url");
							int price = intent.getIntExtra("price", 0);
							act.playGiftView(picurl, price);
						}
					}
				} else if (msg.what == ROOM_SMS_RECEIVE_HANDLER_ID) {
					act.refreshView();
				} else if (msg.what == CANCLEL_PROGRESSDIALOG_HANDLER_ID) {
					act.cancelProgressDialog();
				} else if (msg.what == FRIEND_ADD_SUCCESS_HANDLER_ID) {
					act.isFriend();
				} else if (msg.what == ROOM_SHARE_UPDATE_HANDLER_ID) {
					act.showShare(false);
				}
			}
		}
	}
	/**
	 * 播放礼物
	 * 
	 * @param url
	 * @param price
	 */
	private void playGiftView(String url, int price) {
		// An empty URL is skipped, which does not post any follow-up gift message.
		if (StringUtils.isEmpty(url)) {
			return;
		}
		// Uses the cached file if present; otherwise it loads the image asynchronously and plays
		// from the cache in the callback.
		if (!playLocalGift(url, price, false)) {
			ImageLoader.instance().loadImageAsyn(url, 0, getImageCallback(url, price));
		}
	}
	/**
	 * 播放本地礼物
	 * 
	 * @param url
	 * @return
	 */
	private boolean playLocalGift(String url, int price, boolean playInList) {
		boolean hasLocalGift = false;
		File imageFile = FileManager.getCacheImageFile(url);
		if (imageFile.exists()) {
			// Prices above 1000 use the large gift view; for example, 1200 plays large and 1000
			// plays small.
			if (price > 1000) {
				gifView.playJifImage(imageFile.toString(), 3, true);
			} else {
				giftSmallView.playJifImage(imageFile.toString(), 3, true);
			}
			hasLocalGift = true;
		} else {
			// Only callback calls post the next-gift message when the file is still missing, so
			// the queue keeps moving instead of stalling.
			if (playInList) {
				handler.sendEmptyMessage(GIFT_NUM_HANDLER_ID);//没有本地礼物,继续取下件礼物
			}
		}
		return hasLocalGift;
	}
	/**
	 * 获得据点礼物回调函数
	 * 
	 * @param url
	 * @param price
	 * @return
	 */
	private ImageCallback getImageCallback(final String url, final int price) {
		return new ImageCallback() {
			@Override
			public void loadImage(String path, Bitmap bmp) {
				// Plays from the cached file path, so the decoded bitmap is not needed and is
				// recycled.
				playLocalGift(url, price, true);
				if ((bmp != null) && !bmp.isRecycled()) {
					bmp.recycle();
				}
			}
		};
	}
	// ----------------------------------------------
	private void showTip(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
	private void showTip(String content) {
		Toast.makeText(this, content, Toast.LENGTH_LONG).show();
	}

	private void exitDialog() {
		// Confirming sends the exit command before closing; cancel does nothing.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.progress_tip).setMessage(R.string.room_exit).setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface paramDialogInterface, int paramInt) {
				sendExitRoomCmd();
				finish();
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface paramDialogInterface, int paramInt) {
			}
		});
		builder.create().show();
	}
	// ----------------------------------------------
	/**
	 * 发送短信
	 * 
	 * @param view
	 */
	public void onSendClick(View view) {
		String content = etxtContent.getText().toString();
		// Empty input only shows a tip; otherwise the message is shown locally first and its list
		// index is sent as the chat id.
		if (content.length() == 0) {
			Toast.makeText(this, R.string.sms_content_empty, Toast.LENGTH_SHORT).show();
		} else {
			long chatId = addSmsData(getString(R.string.me), myUserId, (byte) 1, content);
			sendVideoSmsData((byte) 1, content, chatId);
			hideKeyboard();
		}
	}
	/**
	 * 添加短信数据
	 * 
	 * @param name
	 * @param userId
	 * @param chatCategory
	 * @param content
	 * @return
	 */
	private long addSmsData(String name, int userId, byte chatCategory, String content) {
		RoomChat roomChat = new RoomChat();
		roomChat.setUserId(userId);
		roomChat.setName(name);
		roomChat.setContent(content);
		// Same 100-entry cap as the receiver; the returned index is taken after trimming, so with
		// 100 entries already present the new chat ends at index 99.
		data.add(roomChat);
		if (data.size() > 100) {
			data.remove(0);
		}
		long id = data.indexOf(roomChat);
		refreshView();
		// Only category 1, typed chat, clears the input box; gift lines keep whatever is being
		// typed.
		if (chatCategory == 1) {
			clearInput();
		}
		return id;
	}
	/**
	 * 细化视图
	 */
	private void refreshView() {
		textAdapter.notifyDataSetChanged();
		scrollToEnd();
	}
	/**
	 * 滑动视图
	 */
	private void scrollToEnd() {
		// Position data.size() is the last chat row because the header occupies position 0.
		listView.setSelection(data.size());
	}
	/**
	 * 清除输入
	 */
	private void clearInput() {
		etxtContent.setText("");
	}
	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		etxtContent.clearFocus();
		inputMethodManager.hideSoftInputFromWindow(etxtContent.getWindowToken(), 0);
	}
	/**
	 * 表情点击事件
	 */
	public void onFaceBtnClick(View view) {
		hideKeyboard();
		// Pages are rebuilt before the panel toggles; opening smileys closes the gift panel.
		showFace(1);
		if (layoutFace.getVisibility() == View.VISIBLE) {
			layoutFace.setVisibility(View.GONE);
		} else {
			layoutFace.setVisibility(View.VISIBLE);
			layoutSupport.setVisibility(View.GONE);
		}
	}
	/**
	 * 赠送礼物点击事件
	 */
	public void onSupportBtnClick(View view) {
		hideKeyboard();
		if (layoutSupport.getVisibility() == View.VISIBLE) {
			layoutSupport.setVisibility(View.GONE);
		} else {
			layoutSupport.setVisibility(View.VISIBLE);
			layoutFace.setVisibility(View.GONE);
			// Opening the gift panel closes smileys and loads gifts for this room addressed to the
			// anchor.
			showGiftView(currentRoomId, GiftSendType.Room, actorName);
		}
	}
	/**
	 * 菜单扩展点击事件
	 */
	public void onTitleMenuClick(View view) {
		if (isPopupWindowShow()) {
			popupWindow.dismiss();
			popupWindow = null;
		} else {
			createPopupWindow();
		}
	}
	private boolean isPopupWindowShow() {
		return (popupWindow != null) && popupWindow.isShowing();
	}
	/**
	 * 设置菜单
	 */
	private void createPopupWindow() {
		// A new popup is built on each open but reuses the same content view, so the listeners are
		// re-attached each time.
		popupWindow = new PopupWindow(findViewById(R.id.mainLayout), RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(contentView);
		popupWindow.setFocusable(false);
		popupWindow.showAsDropDown(layoutTitleBar);
		Button btnMember = (Button) contentView.findViewById(R.id.btnParticipant);
		btnMember.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
				toChannelMemberList();
			}
		});
		Button btnCls = (Button) contentView.findViewById(R.id.btnCls);
		btnCls.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
				cls();
			}
		});
		// The anchor gets a room settings button; other users get a friend button whose action
		// depends on friendship.
		if (roomInfo.getActorId() == PacketDigest.instance().getUserId()) {// 如果是主播
			btnSetting.setText(R.string.room_setting);
			btnSetting.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
					toSettinRoom();
				}
			});
		} else {
			isFriend();
		}
		Button btnLogout = (Button) contentView.findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
				exitDialog();
			}
		});
	}
	/**
	 * 成员列表
	 */
	private void toChannelMemberList() {
		Intent intent = new Intent(this, RoomMemberActivity.class);
		intent.putExtra("room_id", currentRoomId);
		startActivity(intent);
	}
	/**
	 * 清屏
	 */
	private void cls() {
		// Clears only the local chat list; nothing is sent to the service.
		data.clear();
		textAdapter.notifyDataSetChanged();
	}
	/**
	 * 房间设置
	 */
	private void toSettinRoom() {
		Intent intent = new Intent(this, RoomInfoSettingActivity.class);
		intent.putExtra("room_id", currentRoomId);
		startActivity(intent);
	}
	/**
	 * 判断是否是好友
	 */
	private void isFriend() {
		// Both branches show the same label; a friend only gets a tip, while a non-friend sends a
		// request that the add.friends broadcast answers.
		if (friendData.isFriend(actorId)) {
			btnSetting.setVisibility(View.VISIBLE);
			btnSetting.setText(R.string.friend_attention);
			btnSetting.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
					showTip("对方已经是您的好友了！");
				}
			});
		} else {
			btnSetting.setVisibility(View.VISIBLE);
			btnSetting.setText(R.string.friend_attention);
			btnSetting.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
					addAttention();
				}
			});
		}
	}
	/**
	 * 添加好友
	 */
	private void addAttention() {
		// The dialog stays open until the next broadcast arrives, because onReceive closes it for
		// every action.
		createProgressDialog();// 创建等待框
		ShareOperate.sendAddAttentionCmd(this, actorId);// 发送添加关注好友命令
	}
	/**
	 * 取消显示面板
	 */
	private void dismiss() {
		if ((popupWindow != null) && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	/**
	 * 取消输入显示
	 */
	private void inputGone() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etxtContent.getWindowToken(), 0);
	}
	/**
	 * 取消表情、礼物显示
	 */
	private void faceGiftGone() {
		// Hides both panels together whenever either one is showing.
		if ((layoutFace.getVisibility() == View.VISIBLE) || (layoutSupport.getVisibility() == View.VISIBLE)) {
			layoutFace.setVisibility(View.GONE);
			layoutSupport.setVisibility(View.GONE);
		}
	}
	/**
	 * 返回操作
	 * 
	 * @param view
	 */
	public void onReturnBtnClick(View view) {
		exitDialog();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismiss();
		inputGone();
		return super.onTouchEvent(event);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		dismiss();
		inputGone();
		faceGiftGone();
		// Returns false so the touched view still handles the event.
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
			// Only the first key event opens the exit dialog; repeats while held are consumed too.
			if (event.getRepeatCount() == 0) {
				onReturnBtnClick(null);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void getPicturePath(String pictruePath) {
	}
	/**
	 * Index of the photo now shown by the slideshow.
	 */
	private int i = 0;
	/**
	 * Last known headset state, starting at 1; read from each broadcast's state extra.
	 */
	private int earState = 1;

	class RefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Advances and wraps the index: with 3 photos, 0 → 1 → 2 → 0.
			i++;
			if (i==photos.length){
				i=0;
			}
			playPhotos(i);
		}
		public void sleep(long delayMillis) {
			// Drops any pending tick first, so only one slideshow step is scheduled at a time.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
			}
		}

	private void setDrawable(String url,int resId,int pixels) {   
		// An empty URL shows the fallback and sets an empty tag, so a late callback cannot match
		// it.
		if(StringUtils.isEmpty(url)){
			imgAnchorPhoto.setTag("");
			imgAnchorPhoto.setImageResource(resId);
		}else{
			imgAnchorPhoto.setTag(url);
			// The tag is set before loading, so the callback can tell whether this URL is still
			// the one wanted.
			Bitmap bitmap =ImageLoader.instance().loadImageAsyn(url, pixels, getImagesCallback(imgAnchorPhoto, resId));
			if (bitmap == null) {
				imgAnchorPhoto.setImageResource(resId);
			} else {
				int height = imgAnchorPhoto.getMeasuredHeight();
				int width = imgAnchorPhoto.getMeasuredWidth();
				// A view not yet measured gets the empty room background, and no animation is
				// started.
				if ((height == 0) || (width == 0)) {
					imgAnchorPhoto.setImageResource(R.drawable.room_empty_bg);// 宽高为0
					return;
				}
				int bw = bitmap.getWidth();
				int bh = bitmap.getHeight();
				if (height * bw != width * bh) {
					// 按控件宽高比裁剪图片高度
					bh = (int) (((float) (bw * height)) / width);
					if (bh < 1) {
						bh = 1;
					}
					if (bh > bitmap.getHeight()) {
						bh = bitmap.getHeight();
					}
					Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bw, bh, null, true);
					imgAnchorPhoto.setImageBitmap(bmp);
				} else {
					imgAnchorPhoto.setImageBitmap(bitmap);
				}
			}
			// Each loaded picture slides in with the push_in animation.
			imgAnchorPhoto.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_in));
		}
		
	}
	private ImageCallback getImagesCallback(final ImageView imgView,final int resId) {
		return new ImageCallback() {
			@Override
			public void loadImage(String path, Bitmap bmp) {
				if (imgView != null) {
					// Applies the result only if the view still wants this path; a null bitmap
					// shows the fallback resource.
					if (path.equals(imgView.getTag().toString())) {
						if (bmp != null) {
							imgView.setImageBitmap(bmp);
						} else {
							imgView.setImageResource(resId);
						}
					}
				}
			}
		};
	}
}
