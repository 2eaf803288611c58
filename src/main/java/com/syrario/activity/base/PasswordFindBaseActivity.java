/*
 * Base for password-recovery screens. sendEmailCommand or sendMobileCommand broadcasts a command
 * to the service and shows a progress dialog. The receiver, registered while the screen is
 * resumed, handles the matching result broadcast. Each result first dismisses the dialog through
 * the handler, then maps the byte result code to a toast, and on success code 1 calls redirect on
 * subclasses that implement PasswordFindRedirect. onDestroy dismisses any dialog still open.
 */
package com.syrario.activity.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.syrario.R;
import com.syrario.activity.passwd.PasswordFindRedirect;
import com.syrario.widget.MyProgressDialog;

/**
 * 密码找回基本Activity 用于继承
 * 
 */
public class PasswordFindBaseActivity extends BaseActivity {
	private DataReceiver dataReceiver;

	private final int CANCLEL_PROGRESSDIALOG_HANDLER_ID = 1;

	private MyProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// Registered before super.onResume and removed in onPause, so results are only handled
		// while the screen is in front; a new receiver instance is made each time.
		registerDataReceiver();
		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterDataReceiver();
		super.onPause();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == CANCLEL_PROGRESSDIALOG_HANDLER_ID) {
				cancelProgressDialog();
			}
		};
	};

	/**
	 * 加载进度条
	 */
	private void createProgressDialog() {
		if (progressDialog == null) {
			// Built once and reused; later calls only reset the message before showing the dialog
			// again.
			progressDialog = new MyProgressDialog(this, 30000,
					getString(R.string.net_instability),
					getString(R.string.progress_tip),
					getString(R.string.passwd_find));
		} else {
			progressDialog.setMessage(getString(R.string.passwd_find));
		}
		progressDialog.show();
	}

	/**
	 * 取消进度条
	 */
	private void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	class DataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The dialog is dismissed for every result, including codes that match no case.
			handler.sendEmptyMessage(CANCLEL_PROGRESSDIALOG_HANDLER_ID);
			// A missing extra gives -1, which matches no case, so only the dialog is dismissed.
			byte type = intent.getByteExtra("result", (byte) -1);
			if (intent.getAction().equalsIgnoreCase(
					"cn.syrario.action.password.find.email")) {
				mailReceiver(type);
			} else if (intent.getAction().equals(
					"cn.syrario.action.password.find.phone")) {
				mobileReceiver(type);
			}
		}

		private void mailReceiver(byte type) {
			switch (type) {
			case 0:
				tip(R.string.system_busy);
				break;
			case 1:
				tip(R.string.password_find_email);
				redirect();
				break;
			case 2:
				tip(R.string.email_not_find);
				break;
			case 3:
				tip(R.string.account_not_find);
				break;
			}
		}

		/**
		 * Same codes as the email branch, plus 4, which only the phone path handles.
		 */
		private void mobileReceiver(byte type) {
			switch (type) {
			case 0:
				tip(R.string.system_busy);
				break;
			case 1:
				tip(R.string.password_find_phone);
				redirect();
				break;
			case 2:
				tip(R.string.mobile_not_find);
				break;
			case 3:
				tip(R.string.account_not_find);
				break;
			case 4:
				tip(R.string.find_password_more);
				break;
			}
		}
	}

	/**
	 * 向服务器提交邮箱找回密码
	 */
	protected void sendEmailCommand() {
		// Email and phone requests share one service action and differ only in the command code, 8
		// here and 6 below.
		Intent intent = new Intent("cn.syrario.action.service");
		intent.putExtra("command", 8);
		sendBroadcast(intent);
		// The dialog is shown after the broadcast goes out, and the result receiver dismisses it.
		createProgressDialog();

	}

	/**
	 * 向服务器提交手机找回密码
	 */
	protected void sendMobileCommand() {
		Intent intent = new Intent("cn.syrario.action.service");
		intent.putExtra("command", 6);
		sendBroadcast(intent);
		createProgressDialog();

	}

	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.syrario.action.password.find.email");
		filter.addAction("cn.syrario.action.password.find.phone");
		registerNotExportedReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	protected void tip(int msgId) {
		Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
	}

	private void redirect() {
		// Subclasses that don't implement PasswordFindRedirect stay on this screen after success.
		if (this instanceof PasswordFindRedirect) {
			((PasswordFindRedirect) this).redirect();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed before teardown so the dialog does not outlive its activity.
		cancelProgressDialog();
		super.onDestroy();
	}

}
