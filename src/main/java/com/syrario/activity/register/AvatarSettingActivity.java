/*
 * Lets a newly registered user set an avatar or skip to the master screen. A picture chosen
 * through the base-class picker arrives in getPicturePath. That method previews it, copies it to
 * the temporary avatar file and broadcasts command 501 while a progress dialog waits.
 * DataReceiver, live only between onStart and onStop, closes the dialog on any of its actions and
 * moves on to the master screen only on an explicit success.
 */
package com.syrario.activity.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrario.R;
import com.syrario.activity.MasterActivity;
import com.syrario.activity.base.BasePictureSelectorActivity;
import com.syrario.enumeration.AvatarStatus;
import com.syrario.file.FileManager;
import com.syrario.util.bitmap.BitmapUtil;
import com.syrario.widget.MyProgressDialog;

/**
 * @module 注册成功后设置头像
 * 选图 → 图片处理页 → 上传(501)；成功或跳过后进入主界面。
 */
public class AvatarSettingActivity extends BasePictureSelectorActivity {
	private ImageView imgAvatar;
	private MyProgressDialog progressDialog;
	private DataReceiver dataReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avatar_setting);

		imgAvatar = (ImageView) findViewById(R.id.imgDefaultAvatar);
		// 与个人资料设置共用布局，注册时只设置头像
		findViewById(R.id.layoutInfo).setVisibility(View.GONE);
	}

	@Override
	protected void onStart() {
		registerDataReceiver();
		super.onStart();
	}

	@Override
	protected void onStop() {
		unregisterDataReceiver();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		progressDialogCancel();
		super.onDestroy();
	}

	/** 点击头像：拍照或选择本地图片 */
	public void onAvatarClick(View view) {
		// Uses the base class's picker; its processed result comes back through getPicturePath.
		getPictureDialog();
	}

	/** 跳过，直接进入主界面 */
	public void onReturnBtnClick(View view) {
		jumpToMaster();
	}

	/**
	 * 图片处理页返回的图片：显示并上传为头像
	 */
	@Override
	public void getPicturePath(String path) {
		String cachePath = FileManager.getCacheImagePath(path);
		// The preview is shown even if the copy below fails. A null decode leaves the current
		// image.
		Bitmap bitmap = BitmapUtil.decodeFile(cachePath, 102400);
		if (bitmap != null) {
			imgAvatar.setImageBitmap(bitmap);
		}
		// 头像上传命令固定读取临时头像文件
		if (!FileManager.copyFile(cachePath, FileManager.TEMPORARY_AVATAR)) {
			// A failed copy stops here, before the dialog and the broadcast, so no upload is
			// started.
			Toast.makeText(this, R.string.upload_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		showProgressDialog();
		Intent intent = new Intent("cn.syrario.action.service");
		intent.setPackage(getPackageName());
		intent.putExtra("command", 501);
		sendBroadcast(intent);
	}

	private void jumpToMaster() {
		startActivity(new Intent(this, MasterActivity.class));
		finish();
	}

	private void showProgressDialog() {
		// Created once and reused, so retries after a failure show the same dialog again.
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this, 30000, getString(R.string.setting_modify_timeout),
					getString(R.string.progress_wait), getString(R.string.photo_setting_ing));
		}
		progressDialog.show();
	}

	private void progressDialogCancel() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.syrario.action.avatar.setting");
		filter.addAction("cn.syrario.action.upload.fail.receive");
		filter.addAction("cn.syrario.action.tcp.net.error");
		filter.addAction("cn.syrario.action.tcp.send.fail");
		registerNotExportedReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	class DataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every handled action closes the dialog, whether it carries a result or a network
			// error.
			progressDialogCancel();
			String action = intent.getAction();
			if (action.equals("cn.syrario.action.avatar.setting")) {
				// A missing status is read as AvatarStatus.FAIL, so only an explicit SUCCESS moves
				// on.
				if (intent.getByteExtra("status", AvatarStatus.FAIL) == AvatarStatus.SUCCESS) {
					showTip(R.string.avatar_setting_success);
					// jumpToMaster also finishes this screen, so Back from the master screen does
					// not return here.
					jumpToMaster();
				} else {
					showTip(R.string.upload_fail);
				}
			} else if (action.equals("cn.syrario.action.upload.fail.receive")) {
				showTip(R.string.upload_fail);
			} else {
				showTip(R.string.net_error);
			}
		}

		private void showTip(int tip) {
			Toast.makeText(AvatarSettingActivity.this, tip, Toast.LENGTH_SHORT).show();
		}
	}
}
