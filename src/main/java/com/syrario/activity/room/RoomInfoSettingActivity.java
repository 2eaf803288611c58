/*
 * Lets a room host change the room's icon, name and description for the room id passed in the
 * intent. The current values come from RoomDataProvider. The icon goes through the base-class
 * picker to getPicturePath, which broadcasts command 707. The text fields are saved with command
 * 709. DataReceiver matches replies by room id and writes the new name and description locally
 * only after a success reply. One progress dialog is reused for both requests, with its message
 * swapped.
 */
package com.syrario.activity.room;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrario.R;
import com.syrario.activity.base.BasePictureSelectorActivity;
import com.syrario.data.provider.RoomDataProvider;
import com.syrario.enumeration.RoomInfoModifyStatus;
import com.syrario.file.FileManager;
import com.syrario.file.ImageLoader;
import com.syrario.pojo.RoomInfo;
import com.syrario.util.CommonUtil;
import com.syrario.util.StringUtils;
import com.syrario.util.bitmap.BitmapUtil;
import com.syrario.widget.MyProgressDialog;

/**
 * @module 房间设置（主持人）
 * 房间图标(707)，房间名称和简介(709)。
 */
public class RoomInfoSettingActivity extends BasePictureSelectorActivity {
	/**
	 * Read from the intent; an id that fails isNotRoomId closes the screen in onCreate.
	 */
	private int roomId;
	private RoomDataProvider roomDataProvider;

	private ImageView imgRoomLogo;
	private EditText etxtName, etxtIntroduce;

	/**
	 * Set by onSaveClick and read by the receiver on success. A second save before the reply
	 * overwrites them.
	 */
	private String newName, newDescription;

	private MyProgressDialog progressDialog;
	private DataReceiver dataReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.room_info_setting);

		roomId = getIntent().getIntExtra("room_id", 0);
		if (CommonUtil.isNotRoomId(roomId)) {
			finish();
			// Returning stops setup before any views are looked up or filled.
			return;
		}
		roomDataProvider = new RoomDataProvider(this);

		imgRoomLogo = (ImageView) findViewById(R.id.imgRoomLogo);
		etxtName = (EditText) findViewById(R.id.etxtName);
		etxtIntroduce = (EditText) findViewById(R.id.etxtIntroduce);
		showRoomInfo();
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

	private void showRoomInfo() {
		RoomInfo roomInfo = roomDataProvider.find(roomId);
		if (roomInfo == null) {
			// With no local record, the icon shows the default and the text fields stay empty.
			imgRoomLogo.setImageResource(R.drawable.room_logo_default_img);
			return;
		}
		ImageLoader.instance().showImageAsyn(imgRoomLogo, roomInfo.getAvatar(), R.drawable.room_logo_default_img,
				25600);
		etxtName.setText(roomInfo.getRoomName());
		etxtIntroduce.setText(roomInfo.getDescription());
	}

	public void onReturnBtnClick(View view) {
		finish();
	}

	/** 修改房间图标 */
	public void onRoomLogoClick(View view) {
		getPictureDialog();
	}

	/** 保存房间名称和简介 */
	public void onSaveClick(View view) {
		newName = etxtName.getText().toString().trim();
		newDescription = etxtIntroduce.getText().toString().trim();
		// An empty description shows a toast and sends nothing. The name is sent as typed after
		// trimming.
		if (StringUtils.isEmpty(newDescription)) {
			Toast.makeText(this, R.string.room_introduce_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		showProgressDialog(R.string.modify_room_info);
		Intent intent = new Intent("cn.syrario.action.service");
		intent.setPackage(getPackageName());
		intent.putExtra("command", 709);
		intent.putExtra("room_id", roomId);
		intent.putExtra("name", newName);
		intent.putExtra("description", newDescription);
		sendBroadcast(intent);
	}

	/**
	 * 图片处理页返回的图片：显示并上传为房间图标
	 */
	@Override
	public void getPicturePath(String path) {
		String cachePath = FileManager.getCacheImagePath(path);
		// 房间图标命令固定读取临时头像文件
		if (!FileManager.copyFile(cachePath, FileManager.TEMPORARY_AVATAR)) {
			Toast.makeText(this, R.string.logo_modify_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		// The preview is decoded only after the copy succeeds, so the icon changes only when an
		// upload actually starts.
		Bitmap bitmap = BitmapUtil.decodeFile(cachePath, 25600);
		if (bitmap != null) {
			imgRoomLogo.setImageBitmap(bitmap);
		}
		showProgressDialog(R.string.modify_room_avatar);
		Intent intent = new Intent("cn.syrario.action.service");
		intent.setPackage(getPackageName());
		intent.putExtra("command", 707);
		intent.putExtra("room_id", roomId);
		sendBroadcast(intent);
	}

	private void showProgressDialog(int tip) {
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this, 30000, getString(R.string.setting_modify_timeout),
					getString(R.string.progress_wait), getString(tip));
		} else {
			// The existing dialog is reused, so only its message changes to match the request now
			// pending.
			progressDialog.setMessage(getString(tip));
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
		filter.addAction("cn.syrario.action.room.info.modify");
		filter.addAction("cn.syrario.action.room.logo.setting");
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
			String action = intent.getAction();
			if (action.equals("cn.syrario.action.room.info.modify")) {
				// Replies for another room are ignored and leave the dialog waiting.
				if (intent.getIntExtra("room_id", 0) != roomId) {
					return;
				}
				progressDialogCancel();
				if (intent.getByteExtra("status", RoomInfoModifyStatus.FAIL) == RoomInfoModifyStatus.SUCCESS) {
					// The local record changes only after the server confirms, and it uses the
					// values captured when the request was sent.
					roomDataProvider.updateRoomInfo(roomId, newName, newDescription);
					showTip(R.string.room_info_modify_success);
					// Success closes the screen; failure keeps it open with the edited text for
					// another try.
					finish();
				} else {
					showTip(R.string.room_info_modify_fail);
				}
			} else if (action.equals("cn.syrario.action.room.logo.setting")) {
				// 只有成功才会收到，图标地址已由接收方写入本地
				if (intent.getIntExtra("room_id", 0) != roomId) {
					return;
				}
				progressDialogCancel();
				// The screen stays open after an icon change, so the name and description can
				// still be edited.
				showTip(R.string.logo_modify_success);
			} else if (action.equals("cn.syrario.action.upload.fail.receive")) {
				// Upload failures and network errors carry no room id, so any of them closes the
				// dialog.
				progressDialogCancel();
				showTip(R.string.logo_modify_fail);
			} else {
				progressDialogCancel();
				showTip(R.string.net_error);
			}
		}

		private void showTip(int tip) {
			Toast.makeText(RoomInfoSettingActivity.this, tip, Toast.LENGTH_SHORT).show();
		}
	}
}
