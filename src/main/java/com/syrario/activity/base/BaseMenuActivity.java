/*
 * Base for the five bottom-menu screens. On create it marks the subclass's menu entry as selected.
 * While resumed it shows or hides two badges: one for the new-realize reminder read from
 * Config.Global, and one for the unread count from MsgDataProvider. A receiver registered in
 * onResume and removed in onPause turns the two refresh broadcasts into handler messages that
 * rerun the same badge methods. Each menu click starts the target screen with a fade and finishes
 * this one, so tab screens replace each other instead of stacking. menu must be assigned before
 * onCreate reaches setSelectMenu.
 */
package com.syrario.activity.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.syrario.R;
import com.syrario.activity.FriendActivity;
import com.syrario.activity.MasterActivity;
import com.syrario.activity.MessageActivity;
import com.syrario.activity.PersonalInfoActivity;
import com.syrario.activity.share.RealizeActivity;
import com.syrario.data.Config;
import com.syrario.data.provider.MsgDataProvider;
import com.syrario.service.BottomMenus;

/**
 * 主界面 有五个菜单 分别 通过点击底部5 个菜单按钮 切换五个界面。在 BaseMenuActivity某个菜单处理等基本操作之后startactivity
 * 跳转到另一个界面。 步骤 1.设置menu 使当前菜单选中 2.为这五个菜单添加点击处理。
 */
@SuppressLint("HandlerLeak")
public class BaseMenuActivity extends BaseActivity {
	/**
	 * 默认未选中菜单 当前选中菜单值
	 */
	protected BottomMenus menu;
	/**
	 * View id of the realize badge; it stays 0 until setSelectMenu runs with a non-null menu, and
	 * showRealizes looks up whatever id it holds.
	 */
	protected int realizesId = 0;

	private static final int REALIZES_REFRESH_HANDLER = 1;
	private static final int TALKS_REFRESH_HANDLER = 998;
	/**
	 * 未读跟我们的消息数
	 */
	private int msgCount;
	/**
	 * 状态图标
	 */
	private ImageView realizes;
	/**
	 * 广播接收数据
	 */
	private BaseDataReceiver baseDataReceiver;
	/*
	 * 子类继承BaseMenuActivity,服务器数据返回广播 做出界面刷新反应
	 */
	private Handler handler = new Handler() {
		// Turns the receiver's two refresh codes back into calls to the badge methods; any other
		// code is ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REALIZES_REFRESH_HANDLER:
				showRealizes();
				break;
			case TALKS_REFRESH_HANDLER:
				setTalks();
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置菜单选中状态
		setSelectMenu();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 状态图标
		showRealizes();
		// 对话未读信息数量显示
		setTalks();
		// 注册广播
		registerBaseDataReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		setCurrentActivity(0);
		unregisterBaseDataReceiver();
	}

	/**
	 * The badge is hidden when MsgDataProvider reports zero new messages and shown for any other
	 * count; a layout without newTalks makes this a no-op.
	 */
	private void setTalks() {
		ImageView newMsgText = (ImageView) findViewById(R.id.newTalks);
		if (newMsgText != null) {
			MsgDataProvider provider = new MsgDataProvider(this);
			msgCount = provider.newCount();
			if (msgCount == 0) {
				newMsgText.setVisibility(View.GONE);
			} else {
				newMsgText.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 显示实现状态
	 */
	private void showRealizes() {
		// 如果有新的实现更新 则显示提示
		View view = findViewById(realizesId);
		// Null when the layout has no view with realizesId; then neither the badge nor the
		// realizes field is touched.
		if (view != null) {
			realizes = (ImageView) view;

			// Only the stored value 1 shows the badge; any other value hides it.
			if (Config.Global.getNewRealizeRemind(this) == 1) {
				realizes.setVisibility(View.VISIBLE);
			} else {
				realizes.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * 设置选中菜单
	 */
	private void setSelectMenu() {
		// With no menu assigned nothing is highlighted and realizesId keeps 0.
		if (menu != null) {
			realizesId = R.id.newRealize;
			ImageButton menuButton;

			int id;
			switch (menu) {
			case Master:
				id = R.id.menu_master;
				break;
			case Friend:
				id = R.id.menu_friend;
				break;
			case Realize:
				id = R.id.menu_realize;
				break;
			case Message:
				id = R.id.menu_message;
				break;
			case Me:
				id = R.id.menu_me;
				break;
			default:
				return;
			}
			menuButton = (ImageButton) findViewById(id);
			if (menuButton != null) {
				// Master only gets the selected look and stays clickable; every other tab is also
				// disabled, so tapping the current tab cannot restart its own screen.
				switch (menu) {
				// 更改选中状态的图标
				case Master:
					menuButton.setSelected(true);
					break;

				default:
					menuButton.setSelected(true);
					menuButton.setEnabled(false);
					break;
				}
			}
		}
	}

	private void registerBaseDataReceiver() {
		// A fresh receiver is built on every resume, and onPause unregisters that same instance,
		// so each register is paired with one unregister.
		baseDataReceiver = new BaseDataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.syrario.android.base.activity.talks");
		filter.addAction("cn.syrario.action.realize.list.monitoring");
		registerNotExportedReceiver(baseDataReceiver, filter);
	}

	private void unregisterBaseDataReceiver() {
		unregisterReceiver(baseDataReceiver);
	}

	/**
	 * 达人
	 * 
	 * @param view
	 */
	public void onMenuMasterClick(View view) {
		startActivity(new Intent(this, MasterActivity.class));
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		// Finishing after startActivity keeps a single tab screen on the back stack; the
		// transition override comes after startActivity so it applies to that switch.
		finish();
	}

	/**
	 * 亲友
	 * 
	 * @param view
	 */
	public void onMenuFriendClick(View view) {
		startActivity(new Intent(this, FriendActivity.class));
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		finish();
	}

	/**
	 * 实现
	 * 
	 * @param view
	 */
	public void onMenuRealizeClick(View view) {
		startActivity(new Intent(this, RealizeActivity.class));
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		realizes.setVisibility(View.GONE);
		finish();
	}

	/**
	 * 对话
	 * 
	 * @param view
	 */
	public void onMenuMessageClick(View view) {
		Intent intent = new Intent(this, MessageActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		finish();
	}

	/**
	 * 我
	 * 
	 * @param view
	 */
	public void onMenuMeClick(View view) {
		Intent intent = new Intent(this, PersonalInfoActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		finish();
	}

	/**
	 * 接收广播后 刷新界面 实现、对话等状态。
	 * 
	 */
	class BaseDataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String ation = intent.getAction();
			// Realize refreshes are matched first; an action other than the two registered ones
			// does nothing.
			if (ation.equals("cn.syrario.action.realize.list.monitoring"))
				// 更新 实现消息。
				handler.sendEmptyMessage(REALIZES_REFRESH_HANDLER);
			else if (ation.equals("cn.syrario.android.base.activity.talks")) {
				// 更新对话消息 包括我们。
				handler.sendEmptyMessage(TALKS_REFRESH_HANDLER);
			}
		}
	}
}
