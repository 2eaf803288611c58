/*
 * Shows the comments of one share, whose id comes from the launching intent, and lets the user
 * post comments or replies with smileys picked from a paged face panel. onCreate fills the list
 * from the locally cached comments, then broadcasts a request to the app's service for the first
 * page. DataReceiver handles the list pages and post results that come back, keeping `data`, the
 * `dataArr` id set and the `startId` paging cursor in step before it asks the handler to redraw. A
 * posted comment is shown at once under a local id, its creation time in milliseconds, which the
 * result broadcast echoes back so the entry can be confirmed or dropped. The receiver is
 * registered in onStart and unregistered in onStop, and leaving returns the comment count to the
 * caller.
 */
package com.syrario.activity.share;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.R;
import com.syrario.activity.base.BaseActivity;
import com.syrario.adapter.ShareVideoCommentAdapter;
import com.syrario.adapter.SmileAdapter;
import com.syrario.adapter.SmileAdapter.ViewHolder;
import com.syrario.core.VideoPlayManager;
import com.syrario.data.provider.ShareCommentProvider;
import com.syrario.data.provider.ShareInfoDataProvider;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.pojo.ShareComment;
import com.syrario.pojo.ShareInfo;
import com.syrario.pojo.UserInfo;
import com.syrario.util.StringUtils;
import com.syrario.widget.MyScrollLayout;
import com.syrario.widget.SmilesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览视频评论界面类
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
@SuppressWarnings("deprecation")
public class BrowseShareVideoCommentActivity extends BaseActivity implements
		OnTouchListener, OnItemLongClickListener, OnItemClickListener,
		OnScrollListener {
	// Number of cached comments requested from the local provider when the list is first bound.
	private static final int NUM = 12;
	private static final int COMMENT_LIST_REFRESH = 2;
	private TextView txtTitle;
	private ListView listView;
	private EditText etxtContent;
	private InputMethodManager inputMethodManager;
	private RelativeLayout layoutFace;
	private ImageView imgPage;
	// Rows handed to the adapter; optimistic local comments are appended here before the server
	// confirms them.
	private List<ShareComment> data;
	// Used as a set of comment ids already shown; only key presence matters, the stored empty
	// string is never read.
	private SparseArray<String> dataArr;
	private ShareVideoCommentAdapter commmentAdapter;
	private int shareId;
	private MyScrollLayout mScrollLayout;
	private RelativeLayout layoutNoComment;
	private DataReceiver dataReceiver;
	private UserDataProvider userData;
	private ShareInfoDataProvider shareInfoData;
	private ShareCommentProvider commentProvider;
	// Seeded from the stored share, raised on each successful post, and returned to the caller as
	// "num".
	private int commentCount;
	// Id of the comment being replied to; 0 means a plain comment.
	private int currentCommentId;
	private String currentCommentNickname;
	// Paging cursor sent with list requests; while it is 0 the next non-empty page replaces both
	// the cache and the shown list.
	private long startId = 0;
	// Index of the last visible row, footer included, updated on every scroll callback.
	private int lastItem = 0;
	private View loadingView;
	// Set once a page shorter than 10 arrives; from then on, scrolling to the bottom sends no
	// further page requests.
	private boolean isloadOver = false;

	/** 表情点击监听 */
	public OnItemClickListener listener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			layoutFace.setVisibility(View.GONE);
			ViewHolder holder = (ViewHolder) view.getTag();
			String unicode = (String) holder.smiles.getTag();
			int editStart = etxtContent.getSelectionStart();
			// Tests the cursor position, not the text length: with the cursor at 130, 140 - 130 =
			// 10 > 5 so the smiley is inserted; at 136 the result is 4 and nothing is inserted.
			if (140 - editStart > 5) {
				Editable editStr = etxtContent.getText();
				editStr.insert(editStart, " " + unicode);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browse_share_video_comment);
		findViews();
		initCommon();
		attachEvents();
		initParams();
		// The footer is added before bindCommentViews sets the adapter, since older ListView
		// versions refuse addFooterView after setAdapter.
		addListFooter();
		bindShare();
		bindCommentViews();
		registerScrollListener();
	}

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
		// Playback is stopped whenever the screen leaves the foreground.
		VideoPlayManager.instance().stopPlayVideo(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		unregisterDataReceiver();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (data != null) {
			data.clear();
		}
		super.onDestroy();
	}

	private void findViews() {
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		listView = (ListView) findViewById(R.id.list);
		etxtContent = (EditText) findViewById(R.id.etxtContent);
		layoutFace = (RelativeLayout) findViewById(R.id.layoutFace);
		imgPage = (ImageView) findViewById(R.id.imgPage);
		mScrollLayout = (MyScrollLayout) findViewById(R.id.scrollLayout);
		layoutNoComment = (RelativeLayout) findViewById(R.id.layoutNoComment);
	}

	private void initCommon() {
		data = new ArrayList<ShareComment>();
		dataArr = new SparseArray<String>();
		commmentAdapter = new ShareVideoCommentAdapter(this);
		userData = new UserDataProvider(this);
		shareInfoData = new ShareInfoDataProvider(this);
		commentProvider = new ShareCommentProvider(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mScrollLayout.setPageImgBut(imgPage, "face");
		showFace(1);
	}

	private void attachEvents() {
		listView.setOnTouchListener(this);
		layoutNoComment.setOnTouchListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		// Touching the input closes the face panel; returning false lets the EditText still take
		// focus and place the cursor.
		etxtContent.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				faceGradeGone();
				return false;
			}
		});
	}

	private void initParams() {
		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing; broadcasts are matched against this value.
		shareId = intent.getIntExtra("share_id", 0);
	}

	private void showCommentListUI() {
		if (data.size() < 1) {
			layoutNoComment.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			layoutNoComment.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	private void bindShare() {
		// With no stored share the count keeps its default of 0.
		ShareInfo mShare = shareInfoData.findShareInfo(shareId);
		if (mShare != null) {
			commentCount = mShare.getCommentCount();
		}
		refreshCommentCount();
	}

	private void refreshCommentCount() {
		txtTitle.setText("评论(" + commentCount + ")");
	}

	private void bindCommentViews() {
		listView.setAdapter(commmentAdapter);
		List<ShareComment> arr = commentProvider.getList(shareId, NUM);
		if (arr != null && !arr.isEmpty()) {
			data.addAll(arr);
		}
		refreshView();
		// The server is asked for the first page only while no page has yet set the cursor.
		if (startId == 0) {
			sendShareCommentListCmd(shareId, 0);
		}
	}

	private void showFace(int type) {
		// Existing pages are removed first, because onFaceClick rebuilds the panel on every tap
		// and pages would otherwise pile up.
		mScrollLayout = (MyScrollLayout) findViewById(R.id.scrollLayout);
		if (mScrollLayout.getChildCount() != 0) {
			mScrollLayout.removeAllViews();
		}
		int pages = SmilesManager.getInstance(this).getFacePage(type);
		for (int i = 0; i < pages; i++) {
			GridView appPage = new GridView(this);
			appPage.setAdapter(new SmileAdapter(this, i, type));
			appPage.setGravity(Gravity.CENTER);
			// Each page is an eight-column grid whose cells report to the smiley listener.
			appPage.setNumColumns(8);
			appPage.setOnItemClickListener(listener);
			mScrollLayout.addView(appPage);
		}
		mScrollLayout.invalidate();
	}

	/** 表情操作 */
	public void onFaceClick(View view) {
		// 隐藏键盘
		hideKeyboard();
		showFace(1);
		if (layoutFace.getVisibility() == View.VISIBLE) {
			layoutFace.setVisibility(View.GONE);
		} else {
			layoutFace.setVisibility(View.VISIBLE);
		}
	}

	/** 点击发送 */
	public void onSendClick(View view) {
		String content = etxtContent.getText().toString();
		if (StringUtils.isEmpty(content)) {
			Toast.makeText(this, R.string.comment_content_empty,
					Toast.LENGTH_SHORT).show();
		} else {
			pubComment(content);
		}
	}

	// The comment is shown and the input cleared before the request is sent. If the user has
	// edited away the "回复name：" prefix, the reply target is dropped and the text goes out as a
	// plain comment; the target is reset after every send.
	private void pubComment(String content) {
		long localId = addCommentData(content);
		refreshView();
		clearInput();
		hideKeyboard();
		if (currentCommentId > 0) {
			if (!content.startsWith(replyText(currentCommentNickname))) {
				currentCommentId = 0;
			}
		}
		sendShareCommentCmd(shareId, localId, currentCommentId, content);
		currentCommentId = 0;
	}

	// Builds the optimistic entry, falling back to a placeholder "我" user with an empty avatar
	// when no own profile is stored. The returned creation time is the local id that the result
	// broadcast sends back as "id".
	private long addCommentData(String content) {
		UserInfo user = userData.getOwnInfo();
		if (user == null) {
			user = new UserInfo();
			user.setName("我");
			user.setAvatar("");
		}
		ShareComment aData = new ShareComment();
		aData.setAvatar(user.getAvatar());
		aData.setUserName(user.getName());
		aData.setSex(user.getSex());
		aData.setCommentContent(content);
		aData.setCommentTime(System.currentTimeMillis());
		data.add(aData);
		return aData.getCommentTime();
	}

	private void clearInput() {
		etxtContent.setText("");
		etxtContent.clearFocus();
	}

	private void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(etxtContent.getWindowToken(),
				0);
	}

	// Toggles the empty-state view and pushes the current list to the adapter.
	private void refreshView() {
		showCommentListUI();
		commmentAdapter.setData(data);
		commmentAdapter.notifyDataSetChanged();
	}

	private void faceGradeGone() {
		if (layoutFace.getVisibility() == View.VISIBLE) {
			layoutFace.setVisibility(View.GONE);
		}
	}

	/** 返回事件 */
	public void onReturnBtnClick(View view) {
		// Both the return button and the back key finish through here, so the caller always
		// receives the latest count.
		Intent intent = new Intent();
		intent.putExtra("num", commentCount);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so that list scrolling and item clicks still happen after the keyboard and
		// panel are closed.
		hideKeyboard();
		faceGradeGone();
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping a comment makes it the reply target, fills the input with the reply prefix and
		// moves the cursor to the end so typing follows the prefix.
		ShareComment item = commmentAdapter.getItem(position);
		if (item != null) {
			currentCommentId = item.getCommentId();
			currentCommentNickname = item.getUserName();
			etxtContent.setText(replyText(item.getUserName()));
			CharSequence text = etxtContent.getText();
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
		}
	}

	private String replyText(String userName) {
		return "回复" + userName + "：";
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Rows sit at positions 0 to size-1, so a position equal to data.size() is the footer row
		// and gets no context menu; the tag keeps the pressed position for the menu.
		if (position != data.size()) {
			listView.setTag(position);
			registerForContextMenu(listView);
		}
		return false;
	}

	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.syrario.action.share.comment");
		filter.addAction("cn.syrario.action.share.comment.list");
		registerNotExportedReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	class DataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("cn.syrario.action.share.comment")) {
				shareCommentResult(intent);
			} else if (action.equals("cn.syrario.action.share.comment.list")) {
				// Pages for other shares are ignored, because the service answers with broadcasts
				// that any open instance can receive.
				if (isNotCurrentShareId(intent)) {
					return;
				}
				ArrayList<ShareComment> shareCommentList = intent
						.getParcelableArrayListExtra("jdata");
				// A value of -1 means the extra was absent, and the cursor is then left unchanged.
				long startId = intent.getLongExtra("start_id", -1);
				// Counted before duplicates are removed, so the end-of-list test uses the size of
				// the page the server sent.
				int listSize = shareCommentList == null ? 0 : shareCommentList
						.size();
				if (shareCommentList != null && shareCommentList.size() > 0) {
					// First page: the cache for this share is rewritten from the server, and the
					// shown rows, the id set and the paging state are reset.
					if (BrowseShareVideoCommentActivity.this.startId == 0) {
						commentProvider.clearWithShareId(shareId);
						for (ShareComment shareComment : shareCommentList) {
							commentProvider.add(shareComment.getCommentId(),
									shareId, shareComment.getUserId(),
									shareComment.getCommentContent(),
									shareComment.getCommentTime());
						}
						data.clear();
						dataArr.clear();
						isloadOver = false;
						addListFooter();
					}
					// 去掉已显示过的评论
					for (int i = 0; i < shareCommentList.size(); i++) {
						ShareComment item = shareCommentList.get(i);
						if (dataArr.get(item.getCommentId()) == null) {
							dataArr.put(item.getCommentId(), "");
						} else {
							shareCommentList.remove(i);
							i--;
						}
					}
					data.addAll(shareCommentList);
				}
				removeListFooter(listSize);
				if (startId > -1) {
					BrowseShareVideoCommentActivity.this.startId = startId;
				}
				// The redraw goes through the handler, which also refreshes the count in the
				// title.
				handler.obtainMessage(COMMENT_LIST_REFRESH).sendToTarget();
			}
		}

		private void shareCommentResult(Intent intent) {
			if (isNotCurrentShareId(intent)) {
				return;
			}
			// A missing status reads as 0 and is handled as a failure.
			byte status = intent.getByteExtra("status", (byte) 0);
			long localId = intent.getLongExtra("id", 0);
			switch (status) {
			case 1:
				int commentId = intent.getIntExtra("comment_id", 0);
				if (commentId > 0) {
					// Searched from the end, where new optimistic entries sit. Recording the
					// server id stops the same comment being added again when a later page
					// contains it.
					for (int i = data.size() - 1; i > -1; i--) {
						if (data.get(i).getCommentTime() == localId) {
							data.get(i).setCommentId(commentId);
							dataArr.put(commentId, "");
							break;
						}
					}
				}
				// The count rises on success even when no comment id was returned.
				commentCount++;
				handler.sendEmptyMessage(COMMENT_LIST_REFRESH);
				showTip(R.string.share_comment_success);
				break;
			case 2:
				removeWithLocalId(localId);
				handler.sendEmptyMessage(COMMENT_LIST_REFRESH);
				showTip(R.string.share_comment_forbid);
				break;
			// Only a tip is shown; the local entry stays in the list.
			case 3:
				showTip(R.string.share_not_exist);
				break;
			case 0:
				removeWithLocalId(localId);
				handler.sendEmptyMessage(COMMENT_LIST_REFRESH);
				showTip(R.string.share_comment_failure);
				break;
			}
		}

		private boolean isNotCurrentShareId(Intent intent) {
			return !isCurrentShareId(intent);
		}

		private boolean isCurrentShareId(Intent intent) {
			// This local variable shadows the field; the comparison uses the outer instance's id.
			int shareId = intent.getIntExtra("share_id", 0);
			return shareId == BrowseShareVideoCommentActivity.this.shareId;
		}

		private void showTip(int tipId) {
			Toast.makeText(BrowseShareVideoCommentActivity.this, tipId,
					Toast.LENGTH_SHORT).show();
		}

		/**
		 * Only the newest entry whose local id matches is removed.
		 */
		private void removeWithLocalId(long localId) {
			for (int i = data.size() - 1; i > -1; i--) {
				if (data.get(i).getCommentTime() == localId) {
					data.remove(i);
					break;
				}
			}
		}
	}

	private void sendShareCommentCmd(int shareId, long id, int commentId,
			String content) {
		Intent intent = new Intent("cn.syrario.action.service");
		// Limiting the broadcast to this package keeps the command inside the app.
		intent.setPackage(getPackageName());
		intent.putExtra("command", 1313);
		intent.putExtra("share_id", shareId);
		intent.putExtra("id", id);
		intent.putExtra("comment_id", commentId);
		intent.putExtra("content", content);
		sendBroadcast(intent);
	}

	private void sendShareCommentListCmd(int shareId, long startId) {
		Intent intent = new Intent("cn.syrario.action.service");
		intent.setPackage(getPackageName());
		intent.putExtra("command", 1311);
		intent.putExtra("share_id", shareId);
		intent.putExtra("start_id", startId);
		sendBroadcast(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The last visible index, for example 8 when rows 3 to 8 are on screen (3 + 6 - 1).
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page is requested only after scrolling stops, with the last visible index equal
		// to the adapter's count, and while paging has not ended.
		if (lastItem == commmentAdapter.getCount()
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (!isloadOver) {
				sendShareCommentListCmd(shareId, startId);
			}
		}
	}

	private void registerScrollListener() {
		listView.setOnScrollListener(this);
	}

	private void addListFooter() {
		// The footer view is inflated and attached only once.
		if (loadingView == null) {
			loadingView = LayoutInflater.from(this).inflate(
					R.layout.list_item_loading, null);
			listView.addFooterView(loadingView);
		}
	}

	private void removeListFooter(int listSize) {
		// A page of fewer than 10 items ends paging: 7 items removes the footer and sets
		// isloadOver, while 12 keeps both as they are.
		if (listSize < 10) {
			if (!isloadOver) {
				isloadOver = true;
				if (loadingView != null) {
					listView.removeFooterView(loadingView);
				}
			}
		}
	}

	// Created during construction on the main thread, so handleMessage runs there and can touch
	// the views.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMMENT_LIST_REFRESH:
				refreshView();
				refreshCommentCount();
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyHandled = false;
		int keyCodeOfBackButton = KeyEvent.KEYCODE_BACK;
		// Back reuses the return-button path; other keys return false without reaching the
		// superclass.
		if (keyCode == keyCodeOfBackButton) {
			onReturnBtnClick(null);
			keyHandled = true;
		}
		return keyHandled;
	}
}
