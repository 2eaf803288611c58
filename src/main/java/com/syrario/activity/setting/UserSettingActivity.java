package com.syrario.activity.setting;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.syrario.R;
import com.syrario.activity.BlackListActivity;
import com.syrario.activity.LoginActivity;
import com.syrario.core.CloseHandler;
import com.syrario.core.PacketDigest;
import com.syrario.data.Config;
import com.syrario.util.AndroidUtil;
import com.syrario.util.ShareOperate;
import com.syrario.widget.MyProgressDialog;

import java.util.Calendar;

/** 用户设置界面 */
public class UserSettingActivity extends SettingBaseActivity {

	private ImageView imgNewVersion;
	private TextView txtYear;
	private TextView txtVersion;

	/**
	 * Separate from the base class's receiver; super.onStart registers that one too, so both are
	 * live while the screen is started.
	 */
	private DataReceiver dataReceiver;

	/**
	 * Separate from the base dialog; the base onPause does not cancel this one, only onDestroy and
	 * incoming replies do.
	 */
	private MyProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo_setting_activity);
		findviews();
	}

	@Override
	protected void onStart() {
		registerDataReceiver();
		super.onStart();
	}

	@Override
	protected void onResume() {
		// Run on every resume, so the marker updates after returning from another screen.
		showInfo();
		showYear();
		showVersion();
		super.onResume();
	}

	@Override
	protected void onStop() {
		unregisterDataReceiver();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		cancelDialog();
		super.onDestroy();
	}

	private void findviews() {
		imgNewVersion = (ImageView) findViewById(R.id.imgNewVersion);
		txtYear = (TextView) findViewById(R.id.txtYear);
		txtVersion = (TextView) findViewById(R.id.version);
	}

	private void showInfo() {
		if (Config.Global.getNewVersion(this)) { // 是否存在最新版本
			imgNewVersion.setVisibility(View.VISIBLE);
		} else {
			imgNewVersion.setVisibility(View.GONE);
		}
	}

	/** 显示年份 */
	private void showYear() {
		Calendar calendar = Calendar.getInstance(); // 系统日期
		// The end year is the device's current calendar year, so the range keeps extending without
		// changes here.
		txtYear.setText("Copyright©" + " 2012" + "~" + calendar.get(Calendar.YEAR));
	}

	/** 显示版本号 */
	private void showVersion() {
		txtVersion.setText("版本：" + AndroidUtil.getVersion(this));
	}

	/** 显示进度条 */
	private void createDialog(String message, int timeOutTip) {
		if (progressDialog == null) {
			// Uses a 60 * 1000 = 60000 timeout value, twice the base dialog's 30000.
			progressDialog = new MyProgressDialog(this, 60 * 1000, //
					getString(timeOutTip), //
					getString(R.string.progress_wait), //
					message);
		} else {
			progressDialog.setMessage(message);
		}
		progressDialog.show();
	}

	private void cancelDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	/** 返回 */
	public void onReturnBtnClick(View view) {
		finish();
	}

	/** 修改登录密码 */
	public void onModifyPasswordClick(View view) {
		Intent intent = new Intent(this, ModifyPasswdActivity.class);
		startActivity(intent);
	}

	/** 检测新版本 */
	public void onCheckUpdateClick(View view) {
		createDialog(getString(R.string.get_new_version_info), R.string.net_instability);
		// The outcome arrives as a version.update or version.not.update broadcast, and either one
		// closes the dialog.
		ShareOperate.checkVersion(this, (byte) 2);
	}

	/** 注销 */
	public void onLogoutClick(View view) {
		int userId = PacketDigest.instance().getUserId();
		SpannableStringBuilder style = new SpannableStringBuilder(
				getText(R.string.ensure_logout_1).toString() + userId
						+ getText(R.string.ensure_logout_2).toString()
						+ getText(R.string.login_again).toString());
		// The color span starts at index 6, so it covers the id only while ensure_logout_1 is
		// exactly 6 characters long; for id 12345 it spans [6,11).
		style.setSpan(new ForegroundColorSpan(0xfffff100), 6,
				6 + String.valueOf(userId).length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		showLogoutDialog(style);
	}
	
	/** 打开链接页面 */
	public void onURLClick(View view) {
		Intent intent = new Intent(this, WebViewActivity.class);
		// This and onDeclarationClick differ only in the flag extra, 5 here and 4 there.
		intent.putExtra("flag", 5);
		startActivity(intent);
	}
	/** 声明页面 */
	public void onDeclarationClick(View view){
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("flag", 4);
		startActivity(intent);
	}
	/** 黑名单管理 */
	public void onBlackManagerClick(View view){
		Intent intent = new Intent(this, BlackListActivity.class);
		startActivity(intent);
	} 

	/** 注册数据广播 */
	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.syrario.action.version.update");
		filter.addAction("cn.syrario.action.version.not.update");
		filter.addAction("cn.syrario.action.logout");
		registerNotExportedReceiver(dataReceiver, filter);
	}

	/** 解注册数据广播 */
	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}
	/** 注销提示框 */
	public void showLogoutDialog(SpannableStringBuilder tip) {
		new AlertDialog.Builder(this).setTitle(R.string.progress_tip)
				.setMessage(tip)
				.setPositiveButton(R.string.ensure, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Command 10 asks the service to log out; the reply comes back on the
						// logout action registered below.
						Intent intent = new Intent("cn.syrario.action.service");
						intent.setPackage(getPackageName());
						intent.putExtra("command", 10);
						sendBroadcast(intent);
						createDialog(getString(R.string.logout_tip), R.string.net_instability);
					}
				})
				.setNegativeButton(R.string.cancel, new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
	}


	/** 数据广播接收者 */
	class DataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Closes the dialog for every action, including version.update, whose branch does
			// nothing else.
			cancelDialog();
			String action = intent.getAction();
			if (action.equals("cn.syrario.action.version.update")) { // 有新版本
			} else if (action.equals("cn.syrario.action.version.not.update")) { // 当前已经是最新版本
				Toast.makeText(UserSettingActivity.this,
						R.string.no_new_edition, Toast.LENGTH_SHORT).show();
			} else if (action.equals("cn.syrario.action.logout")) {
				// A missing extra reads as false and shows the failure toast.
				boolean result = intent.getBooleanExtra("result", false);
				if (result) {
					ShareSDK.initSDK(UserSettingActivity.this); // 初始化ShareSDK
					// Cached data is cleared before the login screen starts.
					CloseHandler.logoutClear(); // 清除缓存数据
					Intent i = new Intent(UserSettingActivity.this,
							LoginActivity.class);
					startActivity(i);
					finish();
					// Broadcast only after this screen has finished, and only to this app's
					// package.
					Intent exitIntent = new Intent("cn.syrario.android.exittodesktop");
					exitIntent.setPackage(getPackageName());
					sendBroadcast(exitIntent);
				} else {
					Toast.makeText(UserSettingActivity.this, R.string.logout_fail,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
