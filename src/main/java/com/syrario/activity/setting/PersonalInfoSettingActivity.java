/*
 * Shows the user's own profile from local storage and edits it. Name, sex and birthday are each
 * written locally through saveColumn and then sent in full with command 503. The avatar and extra
 * photos share one flow: camera or gallery, then PictureHandleActivity, then onActivityResult. At
 * that point pickTarget, set when the flow started, decides whether the result uploads as the
 * avatar (501) or as a photo. Photo deletion broadcasts 524. DataReceiver, live between onStart
 * and onStop, refreshes the screen when the user's info broadcast arrives.
 */
package com.syrario.activity.setting;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrario.R;
import com.syrario.activity.PictureHandleActivity;
import com.syrario.data.enumeration.SexTypes;
import com.syrario.file.FileManager;
import com.syrario.file.ImageLoader;
import com.syrario.pojo.UserInfo;
import com.syrario.util.CommonUtil;
import com.syrario.util.ShareOperate;
import com.syrario.util.StringUtils;
import com.syrario.util.bitmap.BitmapManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @module 个人资料设置
 * 头像(501)、照片添加(522)/删除(524)，昵称、性别、生日写入本地资料后以 503 整体保存。
 */
public class PersonalInfoSettingActivity extends SettingBaseActivity implements ModifyInfoResult {
	/**
	 * Request codes for onActivityResult. Both camera and gallery results lead on to the
	 * picture-processing screen, which answers with PICTURE_HANDLE.
	 */
	private static final int GET_CAMERA_IMAGE = 101;
	private static final int GET_FILE_IMAGE = 102;
	private static final int PICTURE_HANDLE = 103;

	/** 选图用途：头像 / 照片 */
	private static final int PICK_AVATAR = 1;
	private static final int PICK_PHOTO = 2;

	/**
	 * Fixed camera output path; each capture overwrites the previous one.
	 */
	private final String IMAGE_NAME = FileManager.TMP_PATH + File.separator + "takephoto" + ".jpg";

	private ImageView imgAvatar, imgSex;
	private TextView txtName, txtBirthday;
	private GridView gridPhoto;
	private PhotoAdapter photoAdapter;

	private UserInfo userInfo;
	private List<String> photos = new ArrayList<String>();
	/**
	 * Photo ids by position, parsed from photo_id. The array starts empty, so a delete tap before
	 * any data loads does nothing.
	 */
	private String[] photoIds = new String[0];

	/**
	 * Set before the picker opens and read when the processed picture returns, so the same result
	 * goes to the avatar or the photos depending on which cell started the flow.
	 */
	private int pickTarget;
	/**
	 * True after a gallery pick, where localImageName holds the returned URI string. False after a
	 * camera shot, which uses IMAGE_NAME.
	 */
	private boolean isLocalImage;
	private String localImageName;

	private DataReceiver dataReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the registration avatar layout but leaves its info section visible, since name, sex
		// and birthday are edited here.
		setContentView(R.layout.avatar_setting);

		findViews();
		showData();
		// 本地没有自己的资料时先同步，结果由 user.info 广播刷新
		if (userInfo == null) {
			ShareOperate.ownInfoSync(this);
		}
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

	private void findViews() {
		imgAvatar = (ImageView) findViewById(R.id.imgDefaultAvatar);
		imgSex = (ImageView) findViewById(R.id.imgSex);
		txtName = (TextView) findViewById(R.id.txtName);
		txtBirthday = (TextView) findViewById(R.id.txtTime);
		gridPhoto = (GridView) findViewById(R.id.gridview);
		photoAdapter = new PhotoAdapter();
		gridPhoto.setAdapter(photoAdapter);
		gridPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 最后一格为“添加照片”
				if (position == photos.size()) {
					pickTarget = PICK_PHOTO;
					getPictureDialog();
				} else {
					deletePhotoDialog(position);
				}
			}
		});
	}

	/**
	 * 显示本地保存的个人资料
	 */
	private void showData() {
		// The record is re-read on every call, so any local change is shown just by calling
		// showData again.
		userInfo = userData.getOwnInfo(myUserId);
		if (userInfo == null) {
			return;
		}
		ImageLoader.instance().showImageAsyn(imgAvatar, userInfo.getAvatar(),
				BitmapManager.getPersonalAvatar(this), 25600);
		txtName.setText(userInfo.getName());
		if (userInfo.getSex() == SexTypes.Male.getValue()) {
			imgSex.setImageResource(R.drawable.male_img);
		} else if (userInfo.getSex() == SexTypes.Female.getValue()) {
			imgSex.setImageResource(R.drawable.female_img);
		} else {
			// Any value other than male or female clears the icon.
			imgSex.setImageDrawable(null);
		}
		txtBirthday.setText(userInfo.getBirthday());

		// 照片地址与照片 id 都以 ";" 分隔，位置一一对应
		photos.clear();
		if (StringUtils.isNotEmpty(userInfo.getPhoto())) {
			for (String photo : userInfo.getPhoto().split(";")) {
				if (StringUtils.isNotEmpty(photo)) {
					photos.add(photo);
				}
			}
		}
		// An empty photo_id gives an empty array, so every photo position is treated as having no
		// id.
		photoIds = StringUtils.isEmpty(userInfo.getPhoto_id()) ? new String[0] : userInfo.getPhoto_id().split(";");
		photoAdapter.notifyDataSetChanged();
	}

	public void onReturnBtnClick(View view) {
		finish();
	}

	/** 修改头像 */
	public void onAvatarClick(View view) {
		// 上一次头像上传未结束
		if (avatarModifyStatus == AVATAR_MODIFY_STATUS_DOING) {
			return;
		}
		pickTarget = PICK_AVATAR;
		getPictureDialog();
	}

	/** 修改昵称 */
	public void onNameClick(View view) {
		if (userInfo == null) {
			return;
		}
		final EditText etxtName = new EditText(this);
		etxtName.setSingleLine(true);
		etxtName.setText(userInfo.getName());
		new AlertDialog.Builder(this).setTitle(R.string.name).setView(etxtName)
				.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = etxtName.getText().toString().trim();
						// An empty or rejected nickname shows the error and saves nothing. An
						// unchanged name is skipped, so no 503 is sent.
						if (StringUtils.isEmpty(name) || CommonUtil.isNotNickname(name)) {
							Toast.makeText(PersonalInfoSettingActivity.this, R.string.name_setting_error,
									Toast.LENGTH_SHORT).show();
						} else if (!name.equals(userInfo.getName())) {
							saveColumn("name", name);
						}
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	/** 修改性别 */
	public void onSexClick(View view) {
		if (userInfo == null) {
			return;
		}
		final byte[] sexes = { SexTypes.Male.getValue(), SexTypes.Female.getValue() };
		// If the stored value matches neither option, -1 opens the list with nothing preselected.
		int checked = -1;
		for (int i = 0; i < sexes.length; i++) {
			if (sexes[i] == userInfo.getSex()) {
				checked = i;
			}
		}
		new AlertDialog.Builder(this)
				.setTitle(R.string.choose_sex)
				.setSingleChoiceItems(new String[] { getString(R.string.male), getString(R.string.female) }, checked,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The dialog is dismissed on selection because it has no confirm
								// button.
								dialog.dismiss();
								if (sexes[which] != userInfo.getSex()) {
									// The sex is stored as the byte's decimal string.
									saveColumn("sex", String.valueOf(sexes[which]));
								}
							}
						}).setNegativeButton(R.string.cancel, null).show();
	}

	/** 修改生日 */
	public void onBirthdayClick(View view) {
		if (userInfo == null) {
			return;
		}
		// 生日格式 "年-月-日"，无法解析时从今天开始选
		Calendar calendar = Calendar.getInstance();
		String birthday = userInfo.getBirthday();
		if (StringUtils.isNotEmpty(birthday)) {
			String[] parts = birthday.split("-");
			try {
				// "1990-5-3" becomes set(1990, 4, 3), because Calendar months start at 0. "1990-5"
				// throws on parts[2] and non-numeric parts throw too; both fall back to today.
				calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
			} catch (Exception e) {
				calendar = Calendar.getInstance();
			}
		}
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar chosen = Calendar.getInstance();
				chosen.set(year, monthOfYear, dayOfMonth);
				// Any date after the current moment, such as tomorrow, is rejected without saving.
				if (chosen.after(Calendar.getInstance())) {
					Toast.makeText(PersonalInfoSettingActivity.this, R.string.birth_error, Toast.LENGTH_SHORT).show();
					return;
				}
				// The result has no zero padding: year 1990, month index 4, day 3 gives
				// "1990-5-3". It is compared as a string with the stored value.
				String newBirthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
				if (!newBirthday.equals(userInfo.getBirthday())) {
					saveColumn("birthday", newBirthday);
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * 先写入本地资料，再由 503 把整份资料发给服务器
	 */
	private void saveColumn(String column, String value) {
		// The local write comes first so showData shows the new value at once, before the server
		// replies.
		userData.setColumnInfo(myUserId, column, value);
		showData();
		sendCmd(503);
	}

	/** 删除照片 */
	private void deletePhotoDialog(final int position) {
		// Positions with no matching id, or with a non-numeric id, do nothing.
		if (position >= photoIds.length) {
			return;
		}
		final int photoId;
		try {
			photoId = Integer.parseInt(photoIds[position]);
		} catch (NumberFormatException e) {
			return;
		}
		new AlertDialog.Builder(this).setItems(new String[] { getString(R.string.remove) },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent("cn.syrario.action.service");
						intent.setPackage(getPackageName());
						intent.putExtra("command", 524);
						intent.putExtra("photo_id", photoId);
						// The outcome arrives as a cn.syrario.action.photo.delete broadcast.
						sendBroadcast(intent);
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	private void getPictureDialog() {
		new AlertDialog.Builder(this).setTitle("获取图片")
				.setItems(new String[] { "拍照", "选择本地图片" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {
							File imageFile = new File(IMAGE_NAME);
							// The temp directory is created so the camera app can write to
							// IMAGE_NAME.
							imageFile.getParentFile().mkdirs();
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
							// The camera writes the picture to IMAGE_NAME, so the returned intent
							// is not read for this request.
							startActivityForResult(intent, GET_CAMERA_IMAGE);
						} else {
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							intent.setType("image/*");
							startActivityForResult(intent, GET_FILE_IMAGE);
						}
					}
				}).create().show();
	}

	private void previewPicture() {
		Intent intent = new Intent(this, PictureHandleActivity.class);
		intent.putExtra("entry", 1);
		// A gallery pick passes the URI string and a camera shot passes the file path;
		// picture_type tells the processing screen which kind it got.
		intent.putExtra("picture_path", isLocalImage ? localImageName : IMAGE_NAME);
		intent.putExtra("picture_type", isLocalImage);
		startActivityForResult(intent, PICTURE_HANDLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelling at any step drops the whole flow, including the call to super.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		if (requestCode == GET_CAMERA_IMAGE) {
			isLocalImage = false;
			previewPicture();
		} else if (requestCode == GET_FILE_IMAGE) {
			if (data == null || data.getData() == null) {
				return;
			}
			localImageName = data.getData().toString();
			isLocalImage = true;
			previewPicture();
		} else if (requestCode == PICTURE_HANDLE && data != null) {
			String pictureUrl = data.getStringExtra("picture_url");
			if (StringUtils.isNotEmpty(pictureUrl)) {
				// pickTarget still holds the value set when this flow began.
				if (pickTarget == PICK_AVATAR) {
					uploadAvatar(pictureUrl);
				} else {
					sendSavePhotoCmd(pictureUrl);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 头像上传命令固定读取临时头像文件
	 */
	private void uploadAvatar(String pictureUrl) {
		// On a copy failure a toast is shown and the status stays unchanged, so avatar clicks
		// still open the picker.
		if (!FileManager.copyFile(FileManager.getCacheImagePath(pictureUrl), FileManager.TEMPORARY_AVATAR)) {
			Toast.makeText(this, R.string.upload_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		// Set before sending so onAvatarClick ignores further clicks while this upload is pending.
		avatarModifyStatus = AVATAR_MODIFY_STATUS_DOING;
		sendCmd(501);
	}

	@Override
	public void modifySuccess() {
		// Called as the ModifyInfoResult callback; it re-reads the local record to show the
		// result.
		showData();
	}

	private void registerDataReceiver() {
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.syrario.action.user.info");
		filter.addAction("cn.syrario.action.photo.delete");
		registerNotExportedReceiver(dataReceiver, filter);
	}

	private void unregisterDataReceiver() {
		unregisterReceiver(dataReceiver);
	}

	class DataReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("cn.syrario.action.user.info")) {
				// Broadcasts about other users are ignored.
				if (intent.getIntExtra("user_id", 0) == myUserId) {
					showData();
				}
			} else if (action.equals("cn.syrario.action.photo.delete")) {
				// 成功后服务端资料由 505 同步，刷新随 user.info 到来
				boolean success = intent.getByteExtra("status", (byte) 0) == 1;
				// A status of 1 means success; a missing status reads as 0 and shows the failure
				// tip.
				Toast.makeText(PersonalInfoSettingActivity.this,
						success ? R.string.delete_photo_success : R.string.delete_photo_fail, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * 照片格子：已有照片 + 最后一格“添加”
	 */
	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One extra cell after the photos serves as the "add" cell.
			return photos.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// The add cell has no backing item.
			return position < photos.size() ? photos.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and then reused, so both branches below must reset the image.
			if (convertView == null) {
				convertView = LayoutInflater.from(PersonalInfoSettingActivity.this).inflate(
						R.layout.photo_publish_gridview_item, null);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			if (position == photos.size()) {
				// 复用的格子可能还有未完成的加载，换成空标记使其结果不再显示到这一格
				image.setTag("");
				image.setImageResource(R.drawable.photo_add_img);
			} else {
				ImageLoader.instance().showImageAsyn(image, photos.get(position), R.drawable.no_photo_img, 25600);
			}
			return convertView;
		}
	}
}
