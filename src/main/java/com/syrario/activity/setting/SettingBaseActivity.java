/*
 * Base screen for personal settings: subclasses call sendCmd or sendSavePhotoCmd, which open a
 * progress dialog and broadcast a numbered command to this app's own "cn.syrario.action.service"
 * action. Replies come back as broadcasts to DataReceiver, which is registered only between
 * onStart and onStop. The receiver closes the dialog, shows a toast and, on success, calls
 * modifySuccess when the receiving context implements ModifyInfoResult. avatarModifyStatus is
 * shared with subclasses, and this class only ever resets it to idle.
 */
package com.syrario.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.syrario.R;
import com.syrario.activity.base.BaseActivity;
import com.syrario.core.PacketDigest;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.widget.MyProgressDialog;
import com.syrario.widget.MyProgressDialogTimeout;

/** 个人设置基类 */
public class SettingBaseActivity extends BaseActivity implements
		MyProgressDialogTimeout {

	protected static final int AVATAR_MODIFY_STATUS_IDLE = 0; // 头像修改状态：空闲
	protected static final int AVATAR_MODIFY_STATUS_DOING = 1; // 头像修改状态：进行中

	protected UserDataProvider userData;
	protected int myUserId;

	/**
	 * Reset to idle on dialog timeout, on an avatar reply and on destroy; nothing in this class
	 * sets it to DOING.
	 */
	protected int avatarModifyStatus = AVATAR_MODIFY_STATUS_IDLE; // 头像修改状态
	/**
	 * Built on the first request and reused afterwards, so only one dialog exists per activity.
	 */
	private MyProgressDialog progressDialog;

	// 数据广播接收者
	private DataReceiver dataReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before a subclass's own onCreate body, so userData and myUserId are ready when
		// subclasses read them in their setup.
		initCommom();
	}

	@Override
	protected void onStart() {
		// Each onStart builds a fresh receiver that onStop removes, so replies that arrive while
		// the screen is stopped are never handled here.
		registerDataReceiver();
		super.onStart();
	}

	@Override
	protected void onStop() {
		unregisterDataReceiver();
		super.onStop();
	}

	@Override
	protected void onPause() {
		// Closes the dialog whenever the screen pauses; a later reply still shows its toast if the
		// receiver is registered.
		progressDialogCancel();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		avatarModifyStatus = AVATAR_MODIFY_STATUS_IDLE;
		super.onDestroy();
	}

	private void initCommom() {
		userData = new UserDataProvider(this);
		// The id is read once at creation, not on each request.
		myUserId = PacketDigest.instance().getUserId();
	}

	/**
	 * 发送设置数据命令
	 * 
	 * @param cmd
	 *            命令号
	 */
	public void sendCmd(int cmd) {
		// The dialog is shown before the broadcast so it is already up when a reply arrives.
		showProgressDialog(R.string.progress_send);
		Intent intent = new Intent("cn.syrario.action.service");
		// Limits delivery of the command to components inside this app's package.
		intent.setPackage(getPackageName());
		intent.putExtra("command", cmd);
		sendBroadcast(intent);
	}

	public void sendSavePhotoCmd(String photoPath) {
		showProgressDialog(R.string.photo_setting_ing);
		Intent intent = new Intent("cn.syrario.action.service");
		intent.setPackage(getPackageName());
		// Command 522 also carries the picture path for the receiving side.
		intent.putExtra("command", 522);
		intent.putExtra("picture_path", photoPath);
		sendBroadcast(intent);
	}

	/**
	 * 显示设置进度
	 * 
	 * @param tip
	 *            提示信息
	 */
	private void showProgressDialog(int tip) {
		if (progressDialog == null) {
			// Only the first call passes the 30000 timeout value and timeout text; later calls
			// just replace the message on the same dialog.
			progressDialog = new MyProgressDialog(this,
					30000, //
					getString(R.string.setting_modify_timeout),//
					getString(R.string.progress_wait),
					getString(tip));
		} else {
			progressDialog.setMessage(getString(tip));
		}
		progressDialog.show();
	}

	/** 进度提示框取消 */
	private void progressDialogCancel() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	/** 注册数据广播 */
	private void registerDataReceiver() {
		// The field is replaced each time, so unregisterDataReceiver always removes the instance
		// from the latest onStart.
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.syrario.action.setting.modify");
		filter.addAction("cn.syrario.action.modify.email");
		filter.addAction("cn.syrario.action.upload.fail.receive");
		filter.addAction("cn.syrario.action.avatar.setting");
		filter.addAction("cn.syrario.action.photo.setting");
		filter.addAction("cn.syrario.action.tcp.net.error");
		filter.addAction("cn.syrario.action.tcp.send.fail");
		registerNotExportedReceiver(dataReceiver, filter);
	}

	/** 解注册数据广播 */
	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	@Override
	public void timeout() {
		// Resets only the avatar state so a new avatar change can start after a timeout.
		avatarModifyStatus = AVATAR_MODIFY_STATUS_IDLE;
	}

	/** 数据广播接收者 */
	class DataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any matching action, failure or success, closes the dialog first.
			SettingBaseActivity.this.progressDialogCancel(); // 取消进度框
			// Starts true, so branches that leave it alone count as success; an avatar reply with
			// status 1 reaches modifySuccess this way.
			boolean result = true;
			String action = intent.getAction();
			if (action.equals("cn.syrario.action.modify.email")) { // 修改邮箱
				// A status of 1 means success; a missing extra reads as 0 and is treated as
				// failure.
				byte status = intent.getByteExtra("status", (byte) 0);
				if (status != 1) {
					result = false;
					showTip(R.string.email_rework_fail);
				} else {
					showTip(R.string.email_rework_success);
				}
			} else if (action.equals("cn.syrario.action.setting.modify")) { // 设置
				result = intent.getBooleanExtra("result", false);
				if (!result) {
					showTip(R.string.setting_modify_fail);
				} else {
					showTip(R.string.setting_modify_success);
				}
			} else if (action.equals("cn.syrario.action.upload.fail.receive")) { // 上传失败
				showTip(R.string.upload_fail);
				result = false;
			} else if (action.equals("cn.syrario.action.avatar.setting")) {
				// Reset before the status check, so a failed avatar upload also frees the state.
				avatarModifyStatus = AVATAR_MODIFY_STATUS_IDLE;
				byte status = intent.getByteExtra("status", (byte) 0);
				if (status != 1) {
					showTip(R.string.upload_fail);
					// Returning here, rather than clearing result, also skips modifySuccess.
					return;
				}
				showTip(R.string.avatar_setting_success);
			} else if (action.equals("cn.syrario.action.photo.setting")) {
				byte status = intent.getByteExtra("status", (byte) 0);
				if (status != 1) {
					showTip(R.string.upload_fail);
					return;
				}
				showTip(R.string.photo_setting_success);
			}
			else if (action.equals("cn.syrario.action.tcp.net.error")
					|| action.equals("cn.syrario.action.tcp.send.fail")) {
				showTip(R.string.net_error);
				// Network errors never reach modifySuccess.
				return;
			}
			// Email, setting and upload failures stop here.
			if (!result) {
				return;
			}
			if (context instanceof ModifyInfoResult) { // 操作成功
				((ModifyInfoResult) context).modifySuccess();
			}
		}

		/** 提示 */
		private void showTip(int tip) {
			Toast.makeText(SettingBaseActivity.this, tip, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
