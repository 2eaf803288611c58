/*
 * Runs a one-to-one chat screen with the user whose id arrives in the "user_id" extra: it pages
 * stored messages into a ListView, sends text, pictures, voice clips and short videos, and plays
 * gifts. Each outgoing item is first written to the store and appended to the in-memory list by
 * addSmsData, then handed to a background service by a broadcast from sendSmsData that only this
 * package receives. Send results and incoming messages come back as broadcasts to DataReceiver,
 * which hands UI work to MHandler. The receiver is live from onStart to onStop and the upload
 * observer from onResume to onPause; the typed draft is saved in onPause and restored in onResume.
 */
package com.syrario.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.R;
import com.syrario.activity.base.BaseGiftActivity;
import com.syrario.activity.call.BellPlayOver;
import com.syrario.activity.call.MyMediaPlayerComplationListener;
import com.syrario.adapter.ChatAdapter;
import com.syrario.adapter.SmileAdapter;
import com.syrario.core.AndroidVideoApi5JniWrapper;
import com.syrario.core.AndroidVideoWindowImpl;
import com.syrario.core.PacketDigest;
import com.syrario.core.RecordManager;
import com.syrario.core.VideoRecordManager;
import com.syrario.core.VideoShortChatManager;
import com.syrario.data.Config;
import com.syrario.data.enumeration.UserTypes;
import com.syrario.data.provider.ChatDataProvider;
import com.syrario.data.provider.FriendDataProvider;
import com.syrario.data.provider.GiftStatusInfoDataProvider;
import com.syrario.data.provider.MsgDataProvider;
import com.syrario.file.FileManager;
import com.syrario.file.ImageLoader;
import com.syrario.file.UploadProgress;
import com.syrario.file.UploadProgressObserver;
import com.syrario.pojo.Chat;
import com.syrario.pojo.UserInfo;
import com.syrario.util.AndroidUtil;
import com.syrario.util.ByteConvert;
import com.syrario.util.CommonUtil;
import com.syrario.util.Consts;
import com.syrario.util.MessageUtil;
import com.syrario.util.ShareOperate;
import com.syrario.util.StringUtils;
import com.syrario.util.natification.MyNotificationManager;
import com.syrario.widget.GiftView;
import com.syrario.widget.MyProgressDialog;
import com.syrario.widget.MyScrollLayout;
import com.syrario.widget.SmilesManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the list, the title bar, uploads and both record managers; the
 * timeout and upload callbacks only post handler messages, and the real work runs in
 * MHandler.handleMessage.
 */
public class ChatActivity extends BaseGiftActivity implements OnScrollListener,
		OnItemClickListener, OnItemLongClickListener, OnTouchListener, UploadProgressObserver, RecordManager.RecordTimeoutListener, VideoShortChatManager.RecordTimeoutListener {
	/**
	 * SDK level parsed from the Build.VERSION.SDK string; its only use is being handed to the
	 * video JNI wrapper in startCamera.
	 */
	private static final int buildVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
	/**
	 * Message codes for MHandler; each what value selects one case in handleMessage, so a new code
	 * needs both a constant here and a case there.
	 */
	private static final int CHAT_HANDLER_ID = 1;
	private static final int CHAT_RECEIVE_HANDLER_ID = 2;
	private static final int CHAT_UPLOAD_PROGRESS_HANDLER_ID = 3;
	private static final int PLAY_GIFT_HANDLER_ID = 4;
	private static final int CANCLEL_PROGRESSDIALOG_HANDLER_ID = 5;
	private static final int RECORD_TIMEOUT_HANDLER_ID = 6;
	private static final int RECORD_REFRESH_HANDLER_ID = 7;
	private static final int FRIEND_ADD_SUCCESS_HANDLER_ID = 8;
	private static final int FRIEND_DELETE_SUCCESS_HANDLER_ID = 9;
	private static final int APPLY_ADD_FRIEND_SUCCESS_HANDLER_ID = 10;
	private static final int VIDEO_RECORD_TIMEOUT_HANDLER_ID = 11;
	
	/**
	 * Context-menu item ids; the row position travels separately in the menu item's order field.
	 */
	private static final int DELETE_CHAT = 1;
	private static final int COPY_CHAT = 2;
	private static final int AGAIN_SEND = 3;
	
	/**
	 * Set once a page shorter than 50 rows comes back; from then on onScrollStateChanged loads no
	 * more history and the loading header is gone.
	 */
	private boolean isloadOver = false;//是否加载完
	/**
	 * Loaded rows, oldest first; the refresh loops walk it from the end and stop at the first id
	 * below the one sought, so they rely on ids growing toward the end.
	 */
	private List<Chat> data;
	private ChatAdapter chatAdapter;
	private ListView listview;
	/**
	 * First visible list position, kept by onScroll; 0 means the top of the list, where the
	 * loading header sits while history remains.
	 */
	private int firstItem;
	private View loadingView;
	private EditText etxtChat;
	private Button btnSend;
	private ImageButton imgbtnFont;
	/**
	 * Created anew in every onStart and unregistered in onStop.
	 */
	private DataReceiver dataReceiver;
	/**
	 * Id of the chat partner; 0 when the intent carries no "user_id" extra.
	 */
	private int userId;
	private ChatDataProvider chatDataProvider;
	private FriendDataProvider friendData;
	private MsgDataProvider msgData;
	private GiftStatusInfoDataProvider giftStatusData;
	private InputMethodManager inputMethodManager;
	private GiftView gifView;
	private String friendName;
	private TextView txtFriendName;
	private RelativeLayout layoutEditText;
	private RelativeLayout layoutFunction;
	private RelativeLayout layoutFace;
	private RelativeLayout layoutSupport;
	/**
	 * Text from the intent's "content" extra; onResume shows it once instead of the saved draft
	 * and then clears it.
	 */
	private String defaultContent;
	private MyScrollLayout mScrollLayout;
	private ImageView imgPageNumber;
	private Button btnRecord;
	private RelativeLayout layoutRecord;
	private RelativeLayout layoutTitleBar;
	private ImageButton imgbtnSupport;
	private ImageButton imgbtnAttention;
	private ProgressBar giftLoadingPlay;
	private UserInfo userInfo = null;
	private MyProgressDialog progressDialog;
	/**
	 * Sound played when a send is confirmed; created in initCommon, recreated in startBell if
	 * missing, released in onDestroy.
	 */
	private MediaPlayer bell = null;
	/**
	 * File names chosen when a voice or video recording starts; the send steps rebuild the same
	 * paths from them.
	 */
	private String recordName = "";
	private String recordVideoName = "";
	private String videoCoverName = "";
	/**
	 * Length returned by stopRecordVideo; below 1 the clip is not sent.
	 */
	private int recordVideoTime = 0;
	private TextView txtRecordTime;
	private ProgressBar progressBarVideo;
	private RelativeLayout layoutVideoButton;
	private LinearLayout layoutVideoContainer;
	private ImageButton imgbtnCameraCut;

	private ImageButton btnStartRecord;
	private ImageButton btnStopRecord;
	private RelativeLayout layoutVideoShort;
	
	/**
	 * Bound to the looper of the thread that constructs the activity, and MHandler keeps only a
	 * weak reference back to it.
	 */
	private final Handler handler = new MHandler(this);
	
	/**
	 * Order matters: views must be found before events attach, and initCommon must create the
	 * adapter and providers before the header is added and the input mode is chosen; the saved
	 * per-user mode picks the text box or the hold-to-record button.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);

		initParams();
		findViews();
		attachEvents();
		initCommon();
		registerScrollListener();
		addListHeader();
		if (Config.EditStatus.isInput(this, userId)) {
			inputStatus();
		} else {
			recordStatus();
		}
		
		// Keeps the display on for as long as this window is shown.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
	}

	@Override
	protected void onStart() {
		super.onStart();

		registerDataReceiver();
	}

	/**
	 * Marks this chat as current, clears unread state, reloads partner info and appends rows
	 * stored while the screen was away; the draft box then gets the intent text if any, otherwise
	 * the draft saved for this user.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		setCurrentActivity(2, userId);
		hideKeyboard();
		UploadProgress.attachObserver(this);
		resetNotification();

		loadUserInfo();
		showUserInfo();
		initAttention();
		bindViews();
		
		if (StringUtils.isNotEmpty(defaultContent)) {
			etxtChat.setText(defaultContent);
			defaultContent = null;
		} else {
			etxtChat.setText(Config.EditStatus.getContent(this, userId));
		}		
	}
	
	/**
	 * Stops gift playback, voice playback and any short-video recording, and saves the draft per
	 * user so onResume can restore it.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		UploadProgress.dettachObserver(this);
		gifView.stopPlay();
		RecordManager.stopPlayRecord(this);

		String content = etxtChat.getText().toString();
		Config.EditStatus.saveContent(this, userId, content);
		VideoShortChatManager.instance().stopRecordVideo();
	}

	protected void onStop() {
		super.onStop();

		unregisterDataReceiver();
	}

    /**
     * The dialog is cancelled and the bell player released before the base class tears the
     * activity down.
     */
    protected void onDestroy() {
    	cancelProgressDialog();
    	if (bell != null) {
    		bell.release();
    		bell = null;
    	}

        super.onDestroy();
    }
    
	/**
	 * Missing extras give user id 0 and a null default text.
	 */
	private void initParams() {
		userId = getIntent().getIntExtra("user_id", 0);
		defaultContent = getIntent().getStringExtra("content");
	}

	private void findViews() {
		etxtChat = (EditText) findViewById(R.id.etxtContent);
		txtFriendName = (TextView) findViewById(R.id.txtChatName);
		layoutEditText = (RelativeLayout) findViewById(R.id.layoutEditText);
		layoutFunction = (RelativeLayout) findViewById(R.id.layoutFunction);
		btnSend = (Button) findViewById(R.id.btnSend);
		imgbtnFont = (ImageButton) findViewById(R.id.imgbtnFont);
		layoutFace = (RelativeLayout) findViewById(R.id.layoutFace);
		mScrollLayout = (MyScrollLayout) findViewById(R.id.scrollLayout);
		imgPageNumber = (ImageView) findViewById(R.id.imgPage);
		btnRecord = (Button) findViewById(R.id.btnPressRecord);
		layoutRecord = (RelativeLayout) findViewById(R.id.layoutRecord);
		gifView = (GiftView) findViewById(R.id.giftPlay);
		listview = (ListView) findViewById(R.id.list);
		layoutSupport = (RelativeLayout) findViewById(R.id.layoutSupport);
		layoutTitleBar = (RelativeLayout) findViewById(R.id.title_bar);
		imgbtnSupport = (ImageButton) findViewById(R.id.imgbtnSupport);
		imgbtnAttention = (ImageButton) findViewById(R.id.imgbtnAttention);
		giftLoadingPlay = (ProgressBar) findViewById(R.id.progressBarGiftPlay);
		layoutVideoShort = (RelativeLayout) findViewById(R.id.layoutVideoShort);
		btnStartRecord = (ImageButton) findViewById(R.id.imgbtnStartRecord);
		btnStopRecord = (ImageButton) findViewById(R.id.imgbtnStopRecord);
		layoutVideoContainer = (LinearLayout) findViewById(R.id.layoutVideoContainer);
		layoutVideoButton = (RelativeLayout) findViewById(R.id.layoutVideoButton);
		progressBarVideo = (ProgressBar) findViewById(R.id.progressVideo);
		txtRecordTime = (TextView) findViewById(R.id.txtRecordTime);
		imgbtnCameraCut = (ImageButton) findViewById(R.id.imgbtnCameraCut);
	}

	private void attachEvents() {
		// Touching the text box closes the function, face and gift panels; returning false lets
		// the EditText still take focus and open the keyboard.
		etxtChat.setOnTouchListener(new OnTouchListener() {
			@Override
            public boolean onTouch(View v, MotionEvent event) {
				faceGiftGone();
				return false;
            }
		});

		// Hold-to-record: pressing shows the overlay and starts recording to a new file, releasing
		// stops and sends it.
		btnRecord.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					layoutRecord.setVisibility(View.VISIBLE);
					// Name is the user id followed by the current millis, e.g. user 42 at 1000 ms
					// gives "421000.flv".
					recordName = String.valueOf(userId) + String.valueOf(System.currentTimeMillis()) + ".flv";
					RecordManager.startRecord(ChatActivity.this, FileManager.getRecordPath(recordName));
					break;
				}
				case MotionEvent.ACTION_UP: {
					// Only a recorder that RecordManager reports as occupied is stopped and sent;
					// otherwise the overlay is just hidden.
					if (RecordManager.isOccupation()) {
						stopRecordAndAddRecord();
					}
					
					layoutRecord.setVisibility(View.GONE);
					break;
				}
				}

				return false;
			}
		});
	}

	/**
	 * The attention (add) button shows only while the partner is not in the friend list.
	 */
	private void initAttention() {
		if(friendData.isFriend(userId)) {
			imgbtnAttention.setVisibility(View.GONE);
		} else {
			imgbtnAttention.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Sets friend status 0 on every loaded row and redraws, so rows no longer carry the friend
	 * request state shown before.
	 */
	private void hideAddFriendBtn() {
		if(data != null) {
			for(Chat chat : data) {
				chat.setFriendStatus((byte)0);
			}
		}
		chatAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Stores and sends the clip as category 3 with the returned length as play time; a length
	 * under 1, or a missing or empty file, shows a toast and nothing is stored or sent.
	 */
	private void stopRecordAndAddRecord() {
		layoutRecord.setVisibility(View.GONE);
		int recordTime = RecordManager.stopRecord();
		if(recordTime < 1) {
			Toast.makeText(this, "录音时间太短", Toast.LENGTH_SHORT).show();
		} else {
			File file = new File(FileManager.getRecordPath(recordName));
			if (file.exists() && file.length() >= 1) {
				long chatId = addSmsData((byte) 3, recordTime, recordName);
				sendSmsData((byte) 3, recordTime, recordName, chatId);
			} else {
				Toast.makeText(this, "录音出现错误", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Creates the adapter, data providers, list and bell that registerScrollListener,
	 * addListHeader and onResume all rely on, and wires the list and title bar to this activity's
	 * touch and click handlers.
	 */
	private void initCommon() {
		chatDataProvider = new ChatDataProvider(this);
		chatAdapter = new ChatAdapter(this);
		friendData = new FriendDataProvider(this);
		msgData = new MsgDataProvider(this);
		giftStatusData = new GiftStatusInfoDataProvider(this);
		listview.setOnTouchListener(this);
		layoutTitleBar.setOnTouchListener(this);
		listview.setOnItemClickListener(this);
		listview.setOnItemLongClickListener(this);
		data = new ArrayList<Chat>();
		bell = MediaPlayer.create(this, R.drawable.sent_message);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		mScrollLayout.setPageImgBut(imgPageNumber, "face");
		// Builds the first smiley set up front so the panel has pages before it is first opened.
		showFace(1);
	}

	/**
	 * Rebuilds the emoji pager from scratch: one 8-column GridView per page, all sharing the
	 * listener below, then jumps back to page 0.
	 */
	private void showFace(int smilesType) {
		if (mScrollLayout.getChildCount() != 0) {
			mScrollLayout.removeAllViews();
		}

		int totalPage = SmilesManager.getInstance(this).getFacePage(smilesType);
		for (int i = 0; i < totalPage; i++) {
			GridView appPage = new GridView(this);
			appPage.setAdapter(new SmileAdapter(this, i, smilesType));
			appPage.setGravity(Gravity.CENTER);
			appPage.setNumColumns(8);
			appPage.setOnItemClickListener(listener);
			mScrollLayout.addView(appPage);
		}

		mScrollLayout.setToScreen(0);
		mScrollLayout.invalidate();
	}

	/**
	 * Keeps a single dialog and only resets its message on reuse; any broadcast reaching
	 * DataReceiver closes it through the handler.
	 */
	private void createProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this, 30000, getString(R.string.net_instability), getString(R.string.progress_tip), getString(R.string.requesting));
		} else {
			progressDialog.setMessage(getString(R.string.requesting));
		}
		
		progressDialog.show();
	}
	
	private void cancelProgressDialog() {
		if(progressDialog != null) {
			progressDialog.cancel();
		}
	}
	
	/**
	 * Inserts the tapped smiley's phrase, preceded by a space, at the cursor and closes the face
	 * panel.
	 */
	public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			layoutFace.setVisibility(View.GONE);
			SmileAdapter.ViewHolder viewHolder = (SmileAdapter.ViewHolder) view.getTag();
			String phrase = (String) viewHolder.smiles.getTag();
			int index = etxtChat.getSelectionStart();
			// Inserts only while the cursor sits before position 135: at 134, 140 - 134 = 6 > 5 so
			// it inserts; at 135 the result 5 blocks it. The panel closes either way.
			if (140 - index > 5) {
				etxtChat.getText().insert(index, " " + phrase);
			}
		}
	};

	private void registerScrollListener() {
		listview.setOnScrollListener(this);
	}

	/**
	 * Marks this partner's messages read in the store and removes the message notification.
	 */
	private void resetNotification() {
		msgData.readed(userId);
		MyNotificationManager.cancelMessageNotification(this);
	}

	/**
	 * The feedback account gets a placeholder user with a fixed display name and no attention
	 * button; anyone else is loaded from ShareOperate.
	 */
	private void loadUserInfo() {
		if(userId == Consts.FEEDBACK_ID) {
			userInfo = mockUser(userId, "示例客服");
			imgbtnAttention.setVisibility(View.GONE);
		} else {
			userInfo = ShareOperate.loadUserInfo(this, userId, (byte) 0);
		}
		// Falls back to a user named by the id, so showUserInfo never sees a null userInfo.
		if (userInfo == null) {
			userInfo = mockUser(userId, String.valueOf(userId));
		}
	}

	private void showUserInfo() {
		friendName = CommonUtil.displayName(userInfo.getName(), userId);
		txtFriendName.setText(friendName);

		// The gift (support) button appears only when the partner's type is Master.
		if (userInfo.getUserType() == UserTypes.Master.getValue()) {
			imgbtnSupport.setVisibility(View.VISIBLE);
		} else {
			imgbtnSupport.setVisibility(View.GONE);
		}

		chatAdapter.setUserInfo(userInfo);
		chatAdapter.notifyDataSetChanged();
	}

	private UserInfo mockUser(int userId, String name) {
		UserInfo userInfo = new UserInfo();
		userInfo.setUserId(userId);
		userInfo.setName(name);
		return userInfo;
	}

	/**
	 * First call loads the latest page; later calls, with rows already present, only append newer
	 * ones.
	 */
	private void bindViews() {
		if (data != null && data.size() > 0) {
			bindNewItems();
		} else {
			listview.setAdapter(chatAdapter);

			// The page is placed in front and the list scrolled to the end; fewer than 50 rows
			// removes the loading header at once.
			List<Chat> list = chatDataProvider.list(userId, 50);
			if (list != null) {
				data.addAll(0, list);
				chatAdapter.setData(data);
				scrollToEnd();
			}
			removeListHeader(list != null ? list.size() : 0);
		}
	}
	
    /**
     * Asks for up to 50 rows after the last loaded id (the true flag), so only messages stored
     * while the screen was away are appended; it needs data to be non-empty for the last-element
     * read, which bindViews checks.
     */
    private void bindNewItems() {
		List<Chat> list = chatDataProvider.list(userId, data.get(data.size() - 1).getId(), 50, true);

		if (list != null && list.size() > 0) {
			data.addAll(list);
			chatAdapter.notifyDataSetChanged();
			scrollToEnd();
		}
	}

	/**
	 * The loading header only exists once; removeListHeader nulls it, which lets updateUI paths
	 * add it again.
	 */
	private void addListHeader() {
		if (loadingView == null) {
			loadingView = LayoutInflater.from(this).inflate(R.layout.list_item_loading, null);
			listview.addHeaderView(loadingView);
		}
	}

	/**
	 * A page under 50 rows means history is exhausted, so the header goes once, guarded by
	 * isloadOver; e.g. 50 rows returned keeps it, 37 removes it.
	 */
	private void removeListHeader(int listsize) {
		if (listsize < 50 && !isloadOver) {
			isloadOver = true;
			listview.removeHeaderView(loadingView);
			loadingView = null;
		}
	}

	/**
	 * Loads older history when scrolling stops with the top of the list in view and more history
	 * may exist.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (firstItem == 0 && scrollState == OnScrollListener.SCROLL_STATE_IDLE && !isloadOver) {
			// Fetches up to 50 rows older than the first loaded id and puts them in front.
			List<Chat> list = chatDataProvider.list(userId, data.get(0).getId(), 50);

			if (list != null) {
				data.addAll(0, list);
			}

			removeListHeader(list != null ? list.size() : 0);
			// Selection then restores the old top row: 50 shown plus 20 older gives 70, 70 % 50 =
			// 20, the old first row's index; a full page gives a multiple of 50, so 50 is used.
			chatAdapter.notifyDataSetChanged();
			// 跳转到加载前的位置
			listview.setSelection(data.size() % 50 == 0 ? 50 : data.size() % 50);
		}
	}

	/**
	 * Only remembers the first visible position for onScrollStateChanged.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItem = firstVisibleItem;
	}

	/**
	 * Posts to the handler so the voice clip is finished in handleMessage rather than on the
	 * caller's thread.
	 */
	@Override
	public void recordTimeout() {
		handler.sendEmptyMessage(RECORD_TIMEOUT_HANDLER_ID);
	}

	/**
	 * Sends what was recorded so far and tells the user the time limit was reached.
	 */
	private void recordTimout() {
		stopRecordAndAddRecord();
		Toast.makeText(this, "60秒时间已到", Toast.LENGTH_SHORT).show();
	}
	
	private void refreshView() {
		chatAdapter.notifyDataSetChanged();
		scrollToEnd();
	}

	/**
	 * Selects position data.size(), the bottom of the list.
	 */
	private void scrollToEnd() {
		listview.setSelection(data.size());
	}

	private void clearInput() {
		etxtChat.setText("");
	}

	/**
	 * Listens for every action DataReceiver.onReceive dispatches on, registered through the
	 * inherited registerNotExportedReceiver.
	 */
	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.syrario.action.sms");
		filter.addAction("cn.syrario.action.chat.send.success");
		filter.addAction("cn.syrario.action.upload.fail.receive");
		filter.addAction("cn.syrario.action.user.info");
		filter.addAction("cn.syrario.action.gift.send.status");
		filter.addAction("cn.syrario.action.gift.sms");
		filter.addAction("cn.syrario.action.gift.receive");
		filter.addAction("cn.syrario.delete.friend");
		filter.addAction("cn.syrario.add.friends");
		filter.addAction("cn.syrario.action.tcp.net.error");
		filter.addAction("cn.syrario.action.tcp.send.fail");
		filter.addAction("cn.syrario.action.bump.intercept");
		filter.addAction("cn.syrario.action.inexistence");
		filter.addAction("cn.syrario.action.gift.list");
		filter.addAction("cn.syrario.action.friend.add.passed");

		registerNotExportedReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	/**
	 * Marks the sent row confirmed (status 0) and plays the bell; the list is redrawn from the
	 * bell's completion callback, not here. The walk starts at the newest row and stops at the
	 * first smaller id.
	 */
	private void refreshIconView(long msgId) {
		int size = data.size();

		for (int i = size - 1; i >= 0; i--) {
			long id = data.get(i).getId();

			if (id == msgId) {
				data.get(i).setStatus((byte) 0);
				startBell();
			} else if (id < msgId) {
				break;
			}
		}
	}
	
	/**
	 * Sets the voice row's play status and redraws; the id arrives from the handler as an int in
	 * arg1.
	 */
	private void refreshRecordView(long msgId, int playStatus) {
		int size = data.size();
		
		for (int i = size - 1; i >= 0; i--) {
			long id = data.get(i).getId();
			
			if (id == msgId) {
				data.get(i).setPlayStatus((byte)playStatus);
				chatAdapter.notifyDataSetChanged();
			} else if (id < msgId) {
				break;
			}
		}
	}

	/**
	 * Plays from the local cache when the file exists; otherwise shows the spinner and downloads,
	 * and the callback plays the cached file.
	 */
	private void playGiftView(String giftUrl) {
		if (!StringUtils.isEmpty(giftUrl) && !playLocalGift(giftUrl)) {
			giftLoadingPlayShow();
			ImageLoader.instance().loadImageAsyn(giftUrl, 0, getImageCallback(giftUrl));
		}
	}
	
	/**
	 * True only when a cached file for the URL exists and playback was started.
	 */
	private boolean playLocalGift(String giftUrl) {
		boolean result = false;
		File giftLocalUrlFile = FileManager.getCacheImageFile(giftUrl);
		
		if (giftLocalUrlFile.exists()) {
			gifView.playJifImage(giftLocalUrlFile.toString(), 3, false);
			
			result = true;
		}
		
		return result;
	}
	
	/**
	 * On load the spinner is hidden and playback retried from the cache file written by the
	 * loader.
	 */
	private ImageLoader.ImageCallback getImageCallback(final String giftUrl) {
		return new ImageLoader.ImageCallback() {
			public void loadImage(String url, Bitmap bitmap) {
				giftLoadingPlayHide();
				playLocalGift(giftUrl);
				
				// The decoded bitmap is not shown here, only the cached file is played, so it is
				// recycled at once.
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		};
	}

	/**
	 * Plays the sent-message sound and redraws the list when it finishes.
	 */
	private void startBell() {
		// Volume keys adjust the ring stream while this screen is open.
		this.setVolumeControlStream(AudioManager.STREAM_RING);
		if (bell == null) {
			bell = MediaPlayer.create(this, R.drawable.sent_message);
		}

		if (bell != null) {
			// Rewinding lets a second confirmation replay the sound from the start.
			bell.seekTo(0);
			bell.setWakeMode(this, PowerManager.FULL_WAKE_LOCK);
			bell.start();

			bell.setOnCompletionListener(new MyMediaPlayerComplationListener(1, bell, new BellPlayOver() {
				@Override
				public void run() {
					ChatActivity.this.refreshView();
				}
			}));
		}
	}

	/**
	 * Redraws only when the uploading row is among loaded rows, searching from the newest and
	 * stopping at the first smaller id.
	 */
	private void refreshUploadProgressView(int msgId) {
		int size = data.size();

		for (int i = size - 1; i >= 0; i--) {
			long id = data.get(i).getId();

			if (id == msgId) {
				chatAdapter.notifyDataSetChanged();
				break;
			} else if (id < msgId) {
				break;
			}
		}
	}

	public void onReturnBtnClick(View view) {
		finish();
	}

	/**
	 * Clears focus first so the keyboard does not reopen on the text box.
	 */
	private void hideKeyboard() {
		etxtChat.clearFocus();
		inputMethodManager.hideSoftInputFromWindow(etxtChat.getWindowToken(), 0);
	}
	
	/**
	 * Text mode: the toggle shows the record icon, the text box and send button appear.
	 */
	private void inputStatus() {
		imgbtnFont.setBackgroundResource(R.layout.chat_record_btn);
		btnRecord.setVisibility(View.GONE);
		layoutEditText.setVisibility(View.VISIBLE);
		btnSend.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Voice mode: the hold-to-record button replaces the text box and send button.
	 */
	private void recordStatus() {
		imgbtnFont.setBackgroundResource(R.layout.chat_font_btn);
		btnRecord.setVisibility(View.VISIBLE);
		layoutEditText.setVisibility(View.GONE);
		btnSend.setVisibility(View.GONE);
	}
	
	/**
	 * Toggles the function panel; opening it closes the face and gift panels.
	 */
	public void onFunctionClick(View view) {
		hideKeyboard();
		
		if (layoutFunction.getVisibility() == View.VISIBLE) {
			layoutFunction.setVisibility(View.GONE);
		} else {
			layoutFunction.setVisibility(View.VISIBLE);
			layoutFace.setVisibility(View.GONE);
			layoutSupport.setVisibility(View.GONE);
		}
	}

	/**
	 * Switches between voice and text mode and saves the choice per user, which onCreate reads
	 * back.
	 */
	public void onFontClick(View view) {
		if (btnRecord.getVisibility() == View.GONE) {
			recordStatus();
			Config.EditStatus.record(this, userId);
		} else {
			inputStatus();
			Config.EditStatus.input(this, userId);
		}
	}
	
	public void onPictureClick(View view) {
		getPictureDialog();
	}
	
	/**
	 * Shows the progress dialog until a broadcast arrives, then asks the service to add this user.
	 */
	public void onAttentionClick(View view) {
		createProgressDialog();
		ShareOperate.sendAddAttentionCmd(this, userId);
	}
	
	/**
	 * Smileys go into the text box, so this forces text mode before showing the face panel.
	 */
	public void onFaceClick(View view) {
		hideKeyboard();
		inputStatus();
		showFace(1);

		layoutFace.setVisibility(View.VISIBLE);
		layoutFunction.setVisibility(View.GONE);
	}

	/**
	 * Toggles the gift panel, filling it for this partner when it opens, and always closes the
	 * function panel.
	 */
	public void onSupportClick(View view) {
		hideKeyboard();

		if (layoutSupport.getVisibility() == View.GONE) {
			layoutSupport.setVisibility(View.VISIBLE);
			showGiftView(userId, GiftSendType.Personal, friendName);
		} else {
			layoutSupport.setVisibility(View.GONE);
		}
		
		layoutFunction.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the video overlay and starts the camera preview and recorder set up in startCamera.
	 */
	public void onShootClick(View view) {
		hideKeyboard();
		layoutVideoShort.setVisibility(View.VISIBLE);
		startCamera();
	}
	
	/**
	 * Switches camera only on devices that report at least two.
	 */
	public void onCameraCutClick(View view) {
		if(Camera.getNumberOfCameras() >= 2) {
			VideoRecordManager.instance().switchCapture();
		}
	}
	
	/**
	 * Discards the clip: the same teardown as videoFileSend but nothing is stored or sent.
	 */
	public void onVideoCancelClick(View view) {
		videoStopRecordUi();
		VideoShortChatManager.instance().stopRecordVideo();	
		if(mVideoWindow != null) {
			mVideoWindow.stop();
		}
		if(videoWindow != null) {
			videoWindow.setVisibility(android.view.View.GONE);
		}
		layoutVideoContainer.removeAllViews();
	}
	
	/**
	 * Swaps to recording controls and starts recording; the manager updates txtRecordTime.
	 */
	public void onStartRecordClick(View view) {
		videoStartRecordUi();
		VideoShortChatManager.instance().startRecordVideo(this, txtRecordTime);
	}
	
	/**
	 * videoFileSend sets recordVideoTime, so the length check must come after it.
	 */
	public void onStopRecordClick(View view) {
		videoFileSend();
		
		if(recordVideoTime < 1) {
			Toast.makeText(this, "录制时间太短", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Posts to the handler so the clip is finished in handleMessage.
	 */
	@Override
	public void videoRecordTimeout() {
		handler.sendEmptyMessage(VIDEO_RECORD_TIMEOUT_HANDLER_ID);
	}
	
	private void videoRecordTimout() {
		videoFileSend();
		Toast.makeText(this, R.string.chat_record_video_timeout, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Stops recording, removes the preview and, when the length is at least 1 and both files
	 * exist, packs cover and video into one upload file and sends it as category 18.
	 */
	private void videoFileSend() {
		videoStopRecordUi();
		
		recordVideoTime = VideoShortChatManager.instance().stopRecordVideo();
		if(mVideoWindow != null) {
			mVideoWindow.stop();
		}		
		if(videoWindow != null) {
			videoWindow.setVisibility(android.view.View.GONE);
		}		
		layoutVideoContainer.removeAllViews();

		// Too short: the views are already torn down and nothing is packed or sent.
		if (recordVideoTime < 1) {
			return;
		}
		
		File coverFile = new File(FileManager.getVideoCoverPath(videoCoverName));
		File videoFile = new File(FileManager.getVideoPath(recordVideoName));
		
		if (coverFile.exists() && videoFile.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(FileManager.getVideoCoverPath(videoCoverName));
			// Content format is time|width|height|cover name|video name, which onItemClick splits
			// on | reading parts 0, 1, 2 and 4; e.g. 5|320|240|421000.jpg|421000.flv.
			String videoContent = recordVideoTime + "|" + bitmap.getWidth() + "|" + bitmap.getHeight() + "|" + videoCoverName + "|" + recordVideoName;
			
			// The packed file's path is derived from the content string, so the service can find
			// it from the content alone.
			File videoUploadFile = FileManager.getCacheVedioFile(videoContent);

			InputStream coverIs = null, videoIs = null;
			OutputStream out = null;
			
			try {
				coverIs = new FileInputStream(coverFile);
				videoIs = new FileInputStream(videoFile);
				
				out = new FileOutputStream(videoUploadFile);

				// layout: time, width, height, cover length, cover bytes, video length, video bytes
				out.write(ByteConvert.intToByteArray(recordVideoTime));
				out.write(ByteConvert.intToByteArray(bitmap.getWidth()));
				out.write(ByteConvert.intToByteArray(bitmap.getHeight()));
				
				// The value of available() on the just-opened stream is written as the length
				// prefix, then the bytes follow in 256-byte chunks.
				out.write(ByteConvert.intToByteArray(coverIs.available()));
				
				byte[] buffer = new byte[256];
				int length = 0;
				while ((length = coverIs.read(buffer)) != -1) {
					out.write(buffer, 0, length);
				}
				
				out.write(ByteConvert.intToByteArray(videoIs.available()));
				while ((length = videoIs.read(buffer)) != -1) {	
					out.write(buffer, 0, length);
				}
			} catch (Exception e) {
				// Any packing failure shows a toast and returns before the chat is stored; finally
				// still closes all three streams.
				Toast.makeText(this, "录制视频发生错误!", Toast.LENGTH_SHORT).show();
				return;
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
						
					}
				}
				
				if (coverIs != null) {
					try {
						coverIs.close();
					} catch (Exception e) {
						
					}
				}
				
				if (videoIs != null) {
					try {
						videoIs.close();
					} catch (Exception e) {
						
					}
				}
			}
			
			// Play time is 0 because the length already sits in the content string.
			long chatId = addSmsData((byte) 18, 0, videoContent);
			sendSmsData((byte) 18, 0, videoContent, chatId);
		} else {
			Toast.makeText(this, "录制视频发生错误", Toast.LENGTH_SHORT).show();
		}
	}
	
    /**
     * Recording controls: stop button, progress and timer show; start and camera switch hide.
     */
    private void videoStartRecordUi() {
    	btnStartRecord.setVisibility(android.view.View.GONE);
    	btnStopRecord.setVisibility(android.view.View.VISIBLE);
    	progressBarVideo.setVisibility(android.view.View.VISIBLE);
    	txtRecordTime.setVisibility(android.view.View.VISIBLE);
    	imgbtnCameraCut.setVisibility(android.view.View.GONE);
    }
    
    /**
     * Also hides the whole video overlay, so every stop path closes it.
     */
    private void videoStopRecordUi() {
    	layoutVideoShort.setVisibility(android.view.View.GONE);
    	btnStartRecord.setVisibility(android.view.View.VISIBLE);
    	btnStopRecord.setVisibility(android.view.View.GONE);
    	progressBarVideo.setVisibility(android.view.View.GONE);
    	txtRecordTime.setVisibility(android.view.View.GONE);
    	imgbtnCameraCut.setVisibility(android.view.View.VISIBLE);    	
    }
	
    /**
     * Preview surface, recreated on every startCamera and hidden when recording ends.
     */
    SurfaceView videoWindow = null;
    /**
     * Starts the preview, sizes a new SurfaceView to fill the screen above the button bar, names
     * the output files and opens the recorder on them.
     */
    private void startCamera() {
    	VideoShortChatManager.instance().startPrview();
    	
    	videoWindow = new SurfaceView(this);
		Rect rect = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		// The top of the visible frame is the status bar height.
		int statusBarHeight = rect.top;
		// The container's own LayoutParams object is edited and then given to the surface view, so
		// both share it.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)layoutVideoContainer.getLayoutParams();
		int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		layoutVideoButton.measure(width, height); 
		int layoutButtonHeight = layoutVideoButton.getMeasuredHeight(); 
		params.width = AndroidUtil.getDisplayMetricsWith(this); 
		// e.g. screen 800 high, button bar 120, status bar 38: 800 - 120 - 38 = 642 for the
		// preview.
		params.height = AndroidUtil.getDisplayMetricsHeight(this) - layoutButtonHeight - statusBarHeight;
		videoWindow.setLayoutParams(params);
		layoutVideoContainer.addView(videoWindow);
		
		// Both names are the user id plus the current millis from separate calls, so video and
		// cover stems can differ.
		recordVideoName = String.valueOf(userId) + String.valueOf(System.currentTimeMillis()) + ".flv";
		videoCoverName = String.valueOf(userId) + String.valueOf(System.currentTimeMillis()) + ".jpg";
	 
		videoWindow.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mVideoWindow = new AndroidVideoWindowImpl(null, videoWindow);
		AndroidVideoApi5JniWrapper.setAndroidSdkVersion(buildVersion);
		mVideoWindow.setListener(new AndroidVideoWindowImpl.VideoWindowListener() {
	
			@Override
			public void onVideoRenderingSurfaceReady(
					AndroidVideoWindowImpl vw,
					SurfaceView surface) {
			}
	
			@Override
			public void onVideoRenderingSurfaceDestroyed(
					AndroidVideoWindowImpl vw) {
			}
	
			@Override
			public void onVideoPreviewSurfaceReady(AndroidVideoWindowImpl vw,
					SurfaceView surface) {
				// The preview surface is handed to PacketDigest once it is ready.
				PacketDigest.instance().setVideoPreviewWindowId(surface);
			}
	
			@Override
			public void onVideoPreviewSurfaceDestroyed(
					AndroidVideoWindowImpl vw) {
			}
	
			@Override
			public void surfaceCreated(final SurfaceHolder holder) {
			}
		});
		mVideoWindow.init();
		
		// Must come after the names are set, since the paths are built from them here and again in
		// videoFileSend.
		PacketDigest.instance().openAVSingleRecord(FileManager.getVideoPath(recordVideoName), FileManager.getVideoCoverPath(videoCoverName));
    }
    private AndroidVideoWindowImpl mVideoWindow;

	
	/**
	 * Empty text shows a toast; otherwise it is stored, sent and the keyboard hidden.
	 */
	public void onSendClick(View view) {
		String content = etxtChat.getText().toString();

		if (content.length() == 0) {
			Toast.makeText(this, R.string.sms_content_empty, Toast.LENGTH_SHORT).show();
		} else {
			long chatId = addSmsData((byte) 1, 0, content);
			sendSmsData((byte) 1, 0, content, chatId);
			hideKeyboard();
		}
	}

	/**
	 * Stores the item, appends it to the list and redraws; the returned id links the row to the
	 * later send-success broadcast.
	 */
	private long addSmsData(byte chatCategory, int playTime, String content) {
		// Stored with action 1 and status 1, the pair isNotSendStatus treats as an outgoing item
		// not yet confirmed.
		long id = MessageUtil.addChatData(this, userId, (byte) 1, (byte) 1, userId, 
				chatCategory, playTime, content, (byte) 1, System.currentTimeMillis());
		refreshData(id, userId, chatCategory, (byte) 1, playTime, content, System.currentTimeMillis(), (byte) 1);
		refreshView();

		// Only text clears the input box; media sends leave the draft alone.
		if (chatCategory == 1) {
			clearInput();
		}

		return id;
	}

	/**
	 * Hands the item to the service with command 101 and the row id; setPackage keeps the
	 * broadcast inside this app.
	 */
	private void sendSmsData(byte chatCategory, int playTime, String content, long chatId) {
		Intent intent = new Intent("cn.syrario.action.service");
		intent.putExtra("command", 101);
		intent.putExtra("user_id", userId);
		intent.putExtra("id", chatId);
		intent.putExtra("type", chatCategory);
		intent.putExtra("play_time", playTime);
		intent.putExtra("content", content);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);

		refreshView();
	}

	/**
	 * Local shorthand for outgoing rows: style 0 and friend status 0.
	 */
	private void refreshData(long id, int targetUserId, byte chatCategory, byte actionType, int playTime, String content, long createTime, byte status) {
		refreshData(id, targetUserId, chatCategory, (byte) 0, actionType, playTime, content, createTime, status, 0);
	}
	
	/**
	 * Builds the in-memory Chat; the chat id is always this screen's partner, while targetUserId
	 * records who the item came from.
	 */
	private void refreshData(long id, int targetUserId, byte chatCategory, byte style, byte actionType, int playTime, String content, long createTime, byte status, int friendStatus) {
		Chat chat = new Chat();
		chat.setId(id);
		chat.setStyle(style);
		chat.setChatId(userId);
		chat.setUserId(targetUserId);
		chat.setChatCategory(chatCategory);
		chat.setChatAction(actionType);
		chat.setPlayTime(playTime);
		chat.setContent(content);
		chat.setCreateTime(createTime);
		chat.setStatus(status);
		chat.setFriendStatus((byte)friendStatus);

		data.add(chat);
	}
	
	/**
	 * Drops all loaded rows and re-enters bindViews' first-load branch, rereading the latest page
	 * from the store.
	 */
	public void updateUI() {
		data = new ArrayList<Chat>();

		isloadOver = false;
		bindViews();
		chatAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on the loading header are ignored; other positions are shifted by the header count
		// to index the adapter.
		if (position < listview.getHeaderViewsCount()) {
			return;
		}
		Chat chat = chatAdapter.getItem(position - listview.getHeaderViewsCount());

		byte category = chat.getChatCategory();
		
		// Pictures (2), voice (3) and video (18) open only once no upload progress is tracked for
		// the row; gifts (8) always replay.
		if (category == 2 && UploadProgress.getChatUploadProgress(chat.getId()) == null) {
			Intent intent = new Intent(this, PictureHandleActivity.class);
			intent.putExtra("picture_url", FileManager.getInstance().getBigPictureUrl(chat.getContent()));
			intent.putExtra("entry", 2);
			startActivity(intent);
		} else if (category == 8) {
			playGiftView(giftStatusData.getGiftStatus(chat.getContent()).getGiftUrl());
		} else if (category == 3 && UploadProgress.getChatUploadProgress(chat.getId()) == null && FileManager.getCacheReocrd(chat.getContent())) {
			// Voice plays only when the clip is already in the local cache.
			RecordManager.playRecord(this, FileManager.getCacheRecordFile(chat.getContent()).toString(), chat.getPlayTime(), chat.getId());
		} else if(category == 18 && UploadProgress.getChatUploadProgress(chat.getId()) == null) {
			// Parses the content written by videoFileSend; part 3, the cover name, is not needed
			// for playback.
			String[] strContent = chat.getContent().split("\\|");
			int recordTime = Integer.parseInt(strContent[0]);
			int width = Integer.parseInt(strContent[1]);
			int height = Integer.parseInt(strContent[2]);
			
			Intent intent = new Intent(this, ChatVideoPlayActivity.class);
			intent.putExtra("video_url", strContent[4]);
			intent.putExtra("time", recordTime);
			intent.putExtra("width", width);
			intent.putExtra("height", height);
			startActivity(intent);
		} 
	}

	/**
	 * Saves the adapter position in the list's tag for onCreateContextMenu and returns false so
	 * the context menu can open.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		listview.setTag(position - listview.getHeaderViewsCount());
		registerForContextMenu(listview);

		return false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// A negative position means the loading header was pressed, so only the base menu is
		// built.
		int position = (Integer) v.getTag();
		if (position < 0) {
			super.onCreateContextMenu(menu, v, menuInfo);
			return;
		}

		Chat chat = data.get(position);
		// Text and categories 4, 5 and 6 can be deleted or copied; media rows only deleted.
		switch (chat.getChatCategory()) {
		case 1:
		case 4:
		case 5:
		case 6:
			menu.add(0, DELETE_CHAT, position, "删除信息");
			menu.add(0, COPY_CHAT, position, "复制信息");
			break;
		case 2:
			menu.add(0, DELETE_CHAT, position, "删除图片");
			break;
		case 8:
			menu.add(0, DELETE_CHAT, position, "删除该条记录");
			break;
		case 3:
			menu.add(0, DELETE_CHAT, position, "删除语音");
			break;
		case 18:
			menu.add(0, DELETE_CHAT, position, "删除短视频");
			break;			
		default:
			super.onCreateContextMenu(menu, v, menuInfo);
			break;
		}

		// Unconfirmed outgoing rows also offer a resend.
		if (isNotSendStatus(chat)) {
			menu.add(0, AGAIN_SEND, position, "重新发送");
		}
		
		menu.setHeaderTitle(friendName);

		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	private boolean isNotSendStatus(Chat chat) {
		return chat.getStatus() == 1 && chat.getChatAction() == 1;
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The row position was stored as the item's order when the menu was built.
		int position = item.getOrder();

		switch (itemId) {
		case DELETE_CHAT:
			deleteMessage(position);
			break;
		case COPY_CHAT:
			copyMessage(position);
			break;
		// Resend appends a fresh copy at the end, then deletes the original row at the saved
		// position, which the append does not shift.
		case AGAIN_SEND:
			againSend(position);
			deleteMessage(position);
		default:
			return true;
		}

		return true;
	}
	
	/**
	 * Pictures are sent from the cache path while the row keeps the original content, matching
	 * getPicturePath.
	 */
	private void againSend(int position) {
		Chat chat = chatAdapter.getItem(position);
		String message = chat.getContent();
		
		if(chat.getChatCategory() == 2) {
			long id = addSmsData((byte) 2, 0, message);
			sendSmsData((byte) 2, 0, FileManager.getCacheImagePath(message), id);
		} else if(chat.getChatCategory() == 18) {
			long id = addSmsData((byte) 18, 0, message);
			sendSmsData((byte) 18, 0, message, id);
		} else {
			long id = addSmsData(chat.getChatCategory(), chat.getPlayTime(), message);
			sendSmsData(chat.getChatCategory(), chat.getPlayTime(), message, id);
		}
	}

	/**
	 * Deletes from the store and the list, and fixes the conversation summary when the last row
	 * goes.
	 */
	private void deleteMessage(int position) {
		Chat chat = chatAdapter.getItem(position);

		if (chat != null) {
			chatDataProvider.deleteMessage(chat.getId());

			int userId = chat.getChatId();
			// With one row left the summary becomes empty; deleting the last of several makes the
			// previous row's text, category and time the summary.
			if (data.size() == 1) {
				msgData.update(userId, userId, (byte) 1, "", chat.getCreateTime());
			} else if (data.size() > 0 && position == data.size() - 1) {
				Chat preChat = data.get(position - 1);
				String content = MessageUtil.getMsgContent(preChat.getContent(), preChat.getChatCategory(), preChat.getStyle());
				msgData.update(userId, userId, preChat.getChatCategory(), content, preChat.getCreateTime());
			}

			data.remove(position);
			chatAdapter.notifyDataSetChanged();
		}
	}

	private void copyMessage(int position) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		clipboard.setText(chatAdapter.getItem(position).getContent());
	}

	/**
	 * Back closes the function panel, then the face panel, and only otherwise finishes.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (layoutFunction.getVisibility() == View.VISIBLE) {
				layoutFunction.setVisibility(View.GONE);
				return true;
			} else if (layoutFace.getVisibility() == View.VISIBLE) {
				layoutFace.setVisibility(View.GONE);
				return true;
			} else {
				ChatActivity.this.finish();
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void updateUploadProgress(int cmd, long uploadId, boolean uploaded) {
		// Only chat uploads (command 101, the one sendSmsData uses) with an id of at least 1
		// redraw; the id is passed as an int in arg1.
		if (cmd == 101 && uploadId >= 1) {
			Message msg = new Message();
			msg.what = CHAT_UPLOAD_PROGRESS_HANDLER_ID;
			msg.arg1 = (int) uploadId;
			handler.sendMessage(msg);
		}
	}

	private void inputGone() {
		InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etxtChat.getWindowToken(), 0);
	}

	/**
	 * Closes all three bottom panels when any of them is open.
	 */
	private void faceGiftGone() {
		if (layoutFunction.getVisibility() == View.VISIBLE || layoutFace.getVisibility() ==  View.VISIBLE || layoutSupport.getVisibility() ==  View.VISIBLE) {
			layoutFunction.setVisibility(View.GONE);
			layoutFace.setVisibility(View.GONE);
			layoutSupport.setVisibility(View.GONE);
		}
	}

	/**
	 * Touching the list or title bar hides the keyboard and panels; returning false keeps
	 * scrolling and item clicks working.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		inputGone();
		faceGiftGone();
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		inputGone();

		return super.onTouchEvent(event);
	}
	
	/**
	 * Toggles the function panel shut, reloads rows from the store, then stores and sends the
	 * picture; an empty path does nothing beyond the toggle.
	 */
	@Override
	public void getPicturePath(String pictruePath) {
		onFunctionClick(null);
		
		if (!StringUtils.isEmpty(pictruePath)) {
			MyNotificationManager.cancelMessageNotification(this);

			updateUI();
			long id = addSmsData((byte) 2, 0, pictruePath);
			sendSmsData((byte) 2, 0, FileManager.getCacheImagePath(pictruePath), id);
		}
	}
	
	/**
	 * Posts the voice row's play status to the handler; arg1 carries the id as an int.
	 */
	@Override
	public void recordRefreshView(long id, int playStatus) {
		Message msg = new Message();
		msg.what = RECORD_REFRESH_HANDLER_ID;
		msg.arg1 = (int)id;
		msg.arg2 = playStatus;
		handler.sendMessage(msg);
	}
	
	/**
	 * Offers a recharge screen, shown when a gift send reports status 4.
	 */
	public void showDialog(){
		new AlertDialog.Builder(ChatActivity.this)
		.setTitle(R.string.coin_lake)
		.setMessage(R.string.pay_fail)
		.setPositiveButton(R.string.recharge_coin, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ChatActivity.this.startActivity(new Intent(ChatActivity.this, RechargeActivity.class));
			}
		})
		.setNegativeButton(R.string.know, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).create().show();
	}
	
	/**
	 * Turns service broadcasts into list rows, toasts and handler messages for this chat.
	 */
	class DataReceiver extends BroadcastReceiver {
		/**
		 * The confirmed row id goes to refreshIconView through arg1.
		 */
		private void sendSmsSuccess(Intent intent) {
			Message msg = new Message();
			msg.what = CHAT_HANDLER_ID;
			msg.arg1 = (int)intent.getLongExtra("id", 0);
			handler.sendMessage(msg);
		}

		private void recieveSms(Intent intent) {
			recieveSms(intent, (byte) 2);
		}

		/**
		 * Adds a row for messages from this partner; chatAction 2 is used for plain incoming
		 * messages, 1 for gift messages.
		 */
		private void recieveSms(Intent intent, byte chatAction) {
			long chatId = intent.getLongExtra("id", 0);
			int dUserId = intent.getIntExtra("user_id", 0);
			int playTime = intent.getIntExtra("play_time", 0);
			long time = intent.getLongExtra("time", 0);
			byte chatCategory = intent.getByteExtra("type", (byte)0);
			byte style = intent.getByteExtra("style", (byte)0);
			int friendStatus = intent.getIntExtra("friend_status", 0);
			String content = intent.getStringExtra("content");

			// A missing content extra becomes an empty string, so the contains check below is
			// safe.
			if (content == null) {
				content = "";
			}

			if (dUserId == userId) { // 防止收到别的用户信息
				refreshData(chatId, dUserId, chatCategory, style, chatAction, playTime, content, time, (byte) 0, friendStatus);

				Message msg = new Message();
				msg.what = CHAT_RECEIVE_HANDLER_ID;
				handler.sendMessage(msg);
			}
			
			// A category 14 message containing "3" is handled like an accepted friend request:
			// attention button and rows refresh.
			if(dUserId == userId && chatCategory == 14 && content.contains("3")) {
				handler.sendEmptyMessage(APPLY_ADD_FRIEND_SUCCESS_HANDLER_ID);
			}
		}

		private void updateFriendInfoResult(Intent intent) {
			if (intent.getIntExtra("user_id", 0) == userId) {
				loadUserInfo();
				showUserInfo();
			}
		}

		private boolean isNotCurrentUserId(Intent intent) {
			return intent.getIntExtra("user_id", 0) != userId;
		}
		
		/**
		 * For this partner with a gift URL, shows the coin amount and queues playback on the
		 * handler.
		 */
		private void playGift(Intent intent) {
			if (!isNotCurrentUserId(intent)) {
				String giftUrl = intent.getStringExtra("picture_url");

				if (!StringUtils.isEmpty(giftUrl)) {
					int inPrice = intent.getIntExtra("price", 0);
					
					gifView.showCoin(inPrice);
					Message msg = new Message();
					msg.what = PLAY_GIFT_HANDLER_ID;
					
					Bundle bundle = new Bundle();
					bundle.putString("picture_url", giftUrl);
					msg.setData(bundle);
					
					handler.sendMessage(msg);
				}
			}
		}

		/**
		 * The gift panel closes for any status, even for another user; statuses 0 to 5 each map to
		 * one response.
		 */
		private void giftSendStatus(Intent intent) {
			layoutSupport.setVisibility(View.GONE);

			if (!isNotCurrentUserId(intent)) {
				byte status = intent.getByteExtra("status", (byte)0);
				
				switch (status) {
				case 0: showTip(R.string.send_gift_fail); break;
				case 1: {
					showTip(R.string.send_gift_success);
					startSupportBell();
					break;
				}
				case 2: showTip(R.string.gift_not_exits); break;
				case 3: showTip(R.string.user_not_exits); break;
				case 4: showDialog(); break;
				case 5: showTip(R.string.not_gifts); break;
			}
			}
		}

		/**
		 * Success counts toward a daily limit: the count resets to 1 when 24 hours have passed
		 * since the last success, and within 24 hours a count above 3 is refused.
		 */
		private void addFriendResult(Intent intent) {
			int friendAddNum = Config.Global.getFriendAddNum(ChatActivity.this, userId);
			long friendAddLastestTime = Config.Global.getFriendAddLastestTime(ChatActivity.this, userId);
			
			if (!isNotCurrentUserId(intent)) {
				byte result = intent.getByteExtra("status", (byte) 0);

				switch (result) {
				case 0: { 
					showTip(R.string.apply_add_friend_fail); 
					break; 
				}
				case 1: {
					friendAddNum++;
					// e.g. last success 25 hours ago with 3 stored: 4 resets to 1, the request
					// succeeds and 1 plus now are saved. Two hours ago with 3 stored: 4 > 3, so
					// the limit tip shows and nothing is saved.
					if ((System.currentTimeMillis() - friendAddLastestTime) >= 24 * 60 * 60 * 1000) {
						friendAddNum = 1;
					}
					
					if ((System.currentTimeMillis() - friendAddLastestTime) < 24 * 60 * 60 * 1000 && friendAddNum > 3) {
						showTip(R.string.apply_add_friend_num_fail);
					} else {
						handler.sendEmptyMessage(APPLY_ADD_FRIEND_SUCCESS_HANDLER_ID);
						showTip(R.string.apply_add_friend_success);
						Config.Global.setFriendAddNum(ChatActivity.this, userId, friendAddNum);
						Config.Global.setFriendAddLastestTime(ChatActivity.this, userId, System.currentTimeMillis());
					}
					break;
				}
				case 2: { 
					showTip(R.string.user_not_exits); 
					break; 
				}
				}
			}
		}
		
		/**
		 * Result of a friend request this user accepted; success refreshes the attention button
		 * and rows.
		 */
		private void addFriendPassedResult(Intent intent) {
			if (!isNotCurrentUserId(intent)) {
				byte result = intent.getByteExtra("status", (byte) 0);

				switch (result) {
				case 0: { 
					showTip(R.string.add_friend_error); 
					break; 
				}
				case 1: {
					handler.sendEmptyMessage(FRIEND_ADD_SUCCESS_HANDLER_ID);
					showTip(R.string.add_friend_success); 
					break;
				}
				case 2: { 
					showTip(R.string.user_not_exits); 
					break; 
				}
				}
			}
		}
		
		private void showTip(int tipId) {
			Toast.makeText(ChatActivity.this, tipId, Toast.LENGTH_LONG).show();
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every filtered action closes the progress dialog first, through the handler, even
			// ones for another user.
			handler.sendEmptyMessage(CANCLEL_PROGRESSDIALOG_HANDLER_ID);
			
			String action = intent.getAction();

			if (action.equals("cn.syrario.action.sms")) {
				recieveSms(intent);
			} else if (action.equals("cn.syrario.action.chat.send.success")) {
				sendSmsSuccess(intent);
			} else if (action.equals("cn.syrario.action.user.info")) {
				updateFriendInfoResult(intent);
			} else if (action.equals("cn.syrario.action.gift.send.status")) {
				giftSendStatus(intent);
			} else if (action.equals("cn.syrario.action.gift.sms")) {
				recieveSms(intent, (byte) 1);
			} else if (action.equals("cn.syrario.action.gift.receive")) {
				recieveSms(intent);
				playGift(intent);
			} else if (action.equals("cn.syrario.add.friends")) {
				addFriendResult(intent);
			} else if (action.equals("cn.syrario.action.friend.add.passed")) {
				addFriendPassedResult(intent);
			} else if (action.equals("cn.syrario.action.tcp.net.error") || action.equals("cn.syrario.action.tcp.send.fail")) {
				showTip(R.string.net_error);
			} else if (action.equals("cn.syrario.action.upload.fail.receive")) {
				showTip(R.string.image_send_fail);
			} else if (action.equals("cn.syrario.action.bump.intercept") && !isNotCurrentUserId(intent)) {
				showTip(R.string.bump_intercept);
			} else if (action.equals("cn.syrario.action.inexistence") && String.valueOf(userId).equals(intent.getStringExtra("account"))) {
				showTip(R.string.user_not_exits);
			} else if (action.equals("cn.syrario.delete.friend")) {
				handler.sendEmptyMessage(FRIEND_DELETE_SUCCESS_HANDLER_ID);
			}
		}
	}
	
	/**
	 * Holds the activity weakly so queued messages do not keep it alive; messages arriving after
	 * it is collected are dropped.
	 */
	private static class MHandler extends Handler {
		WeakReference<ChatActivity> outerClass;
		
		MHandler(ChatActivity activity) {
			outerClass = new WeakReference<ChatActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			ChatActivity chatActivity = outerClass.get();
			if(chatActivity != null) {
				switch (msg.what) {
				case CHAT_HANDLER_ID:
					chatActivity.refreshIconView(msg.arg1);
					break;
				case CHAT_RECEIVE_HANDLER_ID:
					chatActivity.refreshView();
					break;
				case CHAT_UPLOAD_PROGRESS_HANDLER_ID:
					chatActivity.refreshUploadProgressView(msg.arg1);
					break;
				// Showing then hiding leaves the spinner hidden; playGiftView shows it again only
				// if a download is needed.
				case PLAY_GIFT_HANDLER_ID:
					chatActivity.giftLoadingPlayShow();
					chatActivity.giftLoadingPlayHide();
					chatActivity.playGiftView(msg.getData().getString("picture_url"));
					break;
				case CANCLEL_PROGRESSDIALOG_HANDLER_ID:
					chatActivity.cancelProgressDialog();
					break;
				case RECORD_TIMEOUT_HANDLER_ID:
					chatActivity.recordTimout();
					break;
				case RECORD_REFRESH_HANDLER_ID:
					chatActivity.refreshRecordView(msg.arg1, msg.arg2);
					break;
				case FRIEND_ADD_SUCCESS_HANDLER_ID:
					chatActivity.initAttention();
					chatActivity.hideAddFriendBtn();
					break;
				case FRIEND_DELETE_SUCCESS_HANDLER_ID:
					chatActivity.initAttention();
					break;
				case APPLY_ADD_FRIEND_SUCCESS_HANDLER_ID:
					chatActivity.initAttention();
					chatActivity.hideAddFriendBtn();
					break;
				case VIDEO_RECORD_TIMEOUT_HANDLER_ID:
					chatActivity.videoRecordTimout();
				}
			}
		}
	}
	
	/**
	 * Null-checked because the spinner is looked up by id and may be missing from the layout.
	 */
	private void giftLoadingPlayShow(){
		if (giftLoadingPlay != null) {
			giftLoadingPlay.setVisibility(View.VISIBLE);
		}
	}
	
	private void giftLoadingPlayHide(){
		if (giftLoadingPlay != null) {
			giftLoadingPlay.setVisibility(View.GONE);
		}
	}
}
