/*
 * Shows a list of conversation entries read from MsgDataProvider in pages of 24, with a loading
 * footer kept under the list while more pages may exist. bindViews reloads the first page on every
 * resume, after a successful delete or clear, and when the notification broadcast arrives.
 * Scrolling to the footer and stopping fetches the next page, using the current item count as the
 * offset. A long press, or the context menu, offers "delete conversation" or "clear chat history",
 * and a second dialog confirms the choice before the provider is called. The receiver is
 * registered in onResume and unregistered in onPause, so those two calls must stay paired.
 */
package com.syrario.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syrario.R;
import com.syrario.activity.base.BaseMenuActivity;
import com.syrario.adapter.MsgAdapter;
import com.syrario.data.provider.ChatDataProvider;
import com.syrario.data.provider.MsgDataProvider;
import com.syrario.pojo.Msg;
import com.syrario.service.BottomMenus;
import com.syrario.util.Consts;
import com.syrario.util.ShareOperate;
import com.syrario.util.StringUtils;
import com.syrario.util.natification.MyNotificationManager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MessageActivity extends BaseMenuActivity implements AbsListView.OnScrollListener,
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

	/**
	 * Created in onStart, which runs before onResume, so bindViews always finds it set.
	 */
	private MsgDataProvider msgDataProvider;

	private ListView listView;
	private List<Msg> data; // 数据集合
	private View loadingView;
	private MsgAdapter adapter;
	private DataReceiver dataReceiver;

	/**
	 * Index of the last visible row, updated by onScroll and compared with the adapter count to
	 * detect that the footer row is on screen.
	 */
	private int lastItem = 0; // 最后一条记录

	/**
	 * These codes serve both as the confirm dialog's action and as the context menu item ids.
	 */
	private static final int DELETE_CHAT = 1;
	private static final int CLEAR_CHAT = 2;

	/**
	 * True once a page came back short, meaning no more rows exist; it hides the footer and blocks
	 * further scroll loads.
	 */
	private boolean isloadOver = false; // 判定是否已经加载完成

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.theme_1);

		setContentView(R.layout.message_activity);

		// Must follow setContentView, because findViewById needs the inflated layout and the calls
		// below need listView.
		initCommon();

		listView.setOnItemLongClickListener(this); // 长按监听
		listView.setOnItemClickListener(this); // 按下监听
		addListFooter();
		registerScrollListener();

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (msgDataProvider == null) {
			msgDataProvider = new MsgDataProvider(this);
		}
	}

	@Override
	protected void onResume() {
		// 设置Activity的标记为所处位置
		setCurrentActivity(1);

		// The list is now visible, so any pending message notification is dismissed.
		MyNotificationManager.cancelMessageNotification(this);

		bindViews();
		registerDataReceiver();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterDataReceiver();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void initCommon() {
		menu = BottomMenus.Message;
		data = new ArrayList<Msg>();
		adapter = new MsgAdapter(this);
		listView = (ListView) this.findViewById(R.id.list);
	}

	private void bindViews() {
		int size = 0;
		if (data == null) {
			data = new ArrayList<Msg>();
		}
		data.clear();
		// Puts the footer back before setAdapter, because older ListView versions accept footers
		// only before an adapter is set.
		if (isloadOver && loadingView != null) {
			isloadOver = false;
			listView.addFooterView(loadingView);
		}
		listView.setAdapter(adapter);

		// First page: up to 24 rows from offset 0.
		List<Msg> tmp = msgDataProvider.list(24, 0);

		if (tmp != null && !tmp.isEmpty()) {
			data.addAll(tmp);
			adapter.setData(data);
		}
		size = tmp != null ? tmp.size() : size;

		// Example: 10 rows returned gives size 10 < 24, so the footer goes and paging stops; a
		// null result counts as 0.
		removeListFooter(size);
	}

	/**
	 * 滚动监听
	 */
	private void registerScrollListener() {
		listView.setOnScrollListener(this);
	}

	private void addListFooter() {
		if (this.loadingView == null) {
			this.loadingView = LayoutInflater.from(this).inflate(R.layout.list_item_loading, null);
			listView.addFooterView(loadingView);
		}
	}

	/**
	 * 根据本次加载的条数删除footer
	 * 
	 * @param listSize
	 *            本次加载的条数
	 */
	private void removeListFooter(int listSize) {
		// Example: a page of exactly 24 keeps the footer, while 23 or fewer removes it; the flag
		// check stops a second removal.
		if (listSize < 24 && !isloadOver) { // 加载条数不足一页时去掉底部loading
			// This flag stays set until bindViews reloads the first page and puts the footer back.
			isloadOver = true;
			if (loadingView != null) {
				listView.removeFooterView(loadingView);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 移动到视图最下端，并停止滚动时
		if (lastItem == adapter.getCount() && scrollState == SCROLL_STATE_IDLE && !isloadOver) {
			List<Msg> tmp = msgDataProvider.list(24, data.size());
			if (tmp != null) {
				data.addAll(tmp);
			}
			removeListFooter(tmp != null ? tmp.size() : 0);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: first visible 15 with 10 rows on screen gives 24, the footer's position when 24
		// items are loaded.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	/**
	 * 单击跳转到聊天界面
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Msg msg = adapter.getItem(position);
		// Only entries of type 1 open a chat; clicks on other types do nothing.
		if (msg != null && msg.getMsgType() == 1)
			ShareOperate.jumpChatActivity(this, msg.getMsgId());
	}

	/**
	 * 长按出现菜单可供删除时，每一个对话为对象
	 * 
	 * @param listview
	 * @param view
	 *            元素
	 * @param position
	 *            点击位置
	 * @param id
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> listview, View view, int position, long id) {

		// 底部loading项不弹出菜单
		if (position != data.size()) {
			// The footer sits at position data.size(), so it gets no menu.
			createAlertDialog(position);

		}
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	public void createAlertDialog(int position) {

		final Msg msg = adapter.getItem(position);
		String nameTitle = msg.getName();
		int msgId = msg.getMsgId();
		// A feedback id gets a fixed title, and an empty name falls back to the numeric id.
		if (msgId == Consts.FEEDBACK_ID)
			nameTitle = "示例客服";
		if (StringUtils.isEmpty(nameTitle))
			nameTitle = String.valueOf(msgId);
		new AlertDialog.Builder(this)
				.setTitle(nameTitle)
				.setItems(new String[] { "删除该对话", "清空对话记录" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case 0:
									// The values come from the msg captured when the dialog was
									// built, not from a later list position.
									createEnsureDialog("你确定要删除该对话", DELETE_CHAT, msg.getMsgId(),
											msg.getMsgType(), msg.getCreateTime());
									break;
								case 1:
									createEnsureDialog("你确定要清空对话记录", CLEAR_CHAT, msg.getMsgId(),
											msg.getMsgType(), msg.getCreateTime());
									break;
								}
							}
						}).show();
	}

	private void createEnsureDialog(final String tip, final int itemId, final int msgId,
			final byte msgType, final long time) {
		// The negative button's empty handler only lets the dialog dismiss.
		new AlertDialog.Builder(this).setTitle("提示").setMessage(tip)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						switch (itemId) {
						case DELETE_CHAT:
							deleteChatList(msgId, msgType);
							break;
						case CLEAR_CHAT:
							deleteChatMessage(msgId, msgType, time);
							break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create().show();
	}

	/**
	 * 填充长按菜单
	 * 
	 * @param menu
	 * @param v
	 * @param menuInfo
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Needs the row view to carry its position as an Integer tag; a null tag throws when
		// unboxed.
		int position = (Integer) v.getTag();
		Msg msg = adapter.getItem(position);
		String nameTitle = msg.getName();
		long creatTime = msg.getCreateTime();
		int msgId = msg.getMsgId();
		if (msgId == Consts.FEEDBACK_ID)
			nameTitle = "示例客服";
		if (StringUtils.isEmpty(nameTitle))
			nameTitle = String.valueOf(msgId);
		Intent intent = new Intent();
		intent.putExtra("time", creatTime);
		intent.putExtra("type", msg.getMsgType());
		menu.setHeaderTitle(nameTitle);
		// The msgId travels in the order argument, and sureOperate reads it back with getOrder;
		// the intent carries the time and type.
		menu.add(0, DELETE_CHAT, msgId, "删除该对话").setIntent(intent);
		menu.add(0, CLEAR_CHAT, msgId, "清空对话记录").setIntent(intent);
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// An unknown item id leaves the confirmation text empty.
		String tip = "";
		switch (itemId) {
		case DELETE_CHAT:
			tip = "你确定要删除该对话";
			break;
		case CLEAR_CHAT:
			tip = "你确定要清空对话记录";
			break;
		}
		sureOperate(item, tip);
		return true;
	}

	private void sureOperate(final MenuItem item, final String tip) {
		final int itemId = item.getItemId();
		final int msgId = item.getOrder();
		new AlertDialog.Builder(this).setTitle("提示").setMessage(tip)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent itemIntent = item.getIntent();
						// A missing type extra defaults to 0.
						final byte msgType = itemIntent.getByteExtra("type", (byte) 0);
						switch (itemId) {
						case DELETE_CHAT:

							deleteChatList(msgId, msgType);
							break;
						case CLEAR_CHAT:
							deleteChatMessage(msgId, msgType, itemIntent.getLongExtra("time", 0));
							break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create().show();
	}

	/**
	 * 删除当前聊天列表项
	 * 
	 * @param msgId
	 */
	private void deleteChatList(int msgId, byte msgType) {
		// 刷新消息列表
		if (msgDataProvider.delete(msgId, msgType) != 0) {
			// Reloads only when the provider reports at least one deleted row.
			bindViews();
		}
	}

	/**
	 * 删除本地数据库中该私信的聊天记录消息
	 * 
	 * @param msgId
	 */
	private void deleteChatMessage(int msgId, byte chatType, long creatTime) {
		// Removes every chat row for this id and type; the summary entry is updated and the list
		// reloaded only if something was removed.
		int affectRow = new ChatDataProvider(getApplicationContext()).deleteAllMessage(msgId,
				chatType);
		if (affectRow != 0) {
			msgDataProvider.update(msgId, 0, (byte) 1, "", creatTime);
			bindViews();
		}
	}

	/**
	 * 注册数据接收器，监听通知广播
	 */
	private void registerDataReceiver() {
		// A new receiver on each resume is fine because onPause has already unregistered the
		// previous one.
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.syrario.action.notification");
		registerNotExportedReceiver(dataReceiver, filter);
	}

	/**
	 * 注销数据接受器
	 */
	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Created during construction on the main thread, so bindViews runs there when a message
	 * arrives.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			bindViews();
		}
	};

	class DataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("cn.syrario.action.notification")) {
				// The message code 0 is ignored; any message triggers a reload.
				handler.sendEmptyMessage(0);
			}
		}

	}
}
