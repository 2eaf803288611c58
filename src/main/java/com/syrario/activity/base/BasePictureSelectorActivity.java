/*
 * Lets a subclass obtain a picture. The dialog offers the camera or a content picker, and either
 * result is sent to PictureHandleActivity for preview. When that screen returns a non-empty
 * picture_url, the URL is handed to the subclass's getPicturePath. isLocalImage, set in the result
 * branch, tells previewPicture whether to pass the picked content URI or the fixed camera file.
 */
package com.syrario.activity.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.syrario.activity.PictureHandleActivity;
import com.syrario.file.FileManager;
import com.syrario.util.StringUtils;

import java.io.File;

public abstract class BasePictureSelectorActivity extends BaseActivity {
	/**
	 * Accepts any image subtype in the picker.
	 */
	private final String MIME_TYPE_IMAGE_JPEG = "image/*";
	private final int GET_CAMERA_IMAGE = 101;
	private final int GET_FILE_IMAGE = 102;
	private final int RETURN_CHAT_ACTIVITY = 103;

	private String localImageName;
	private File imageFile;
	private boolean isLocalImage;
	/**
	 * Fixed camera output path, so each new photo overwrites the previous one.
	 */
	private final String IMAGE_NAME = FileManager.TMP_PATH + File.separator
			+ "takephoto" + ".jpg";

	public abstract void getPicturePath(String path);

	public void getPictureDialog() {
		new AlertDialog.Builder(this)
				.setTitle("获取图片")
				.setItems(new String[] { "拍照", "选择本地图片" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int item) {
								// Item indexes follow the order of the two labels above.
								switch (item) {
								case 0:
									onTakePhotoClick();
									break;
								case 1:
									onLocalPictureClick();
									break;
								}
							}
						}).create().show();
	}

	public void onTakePhotoClick() {
		imageFile = new File(IMAGE_NAME);
		// The camera writes to the EXTRA_OUTPUT file, so its directory must exist beforehand.
		imageFile.getParentFile().mkdirs();

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
		intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION,
				MediaStore.EXTRA_SCREEN_ORIENTATION);
		startActivityForResult(intent, GET_CAMERA_IMAGE);
	}

	public void onLocalPictureClick() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(MIME_TYPE_IMAGE_JPEG);
		startActivityForResult(intent, GET_FILE_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result returns early, before the superclass sees it.
		if (resultCode == RESULT_CANCELED)
			return;

		if (requestCode == GET_CAMERA_IMAGE) {
			isLocalImage = false;
			previewPicture();
		} else if (requestCode == GET_FILE_IMAGE) {
			// A picker result without a URI is ignored.
			if (data == null || data.getData() == null)
				return;
			// Stored as the content URI string rather than a file path; PictureHandleActivity
			// receives it with picture_type true.
			localImageName = data.getData().toString();
			isLocalImage = true;
			previewPicture();
		} else if (requestCode == RETURN_CHAT_ACTIVITY) {
			returnChat(data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void returnChat(Intent data) {
		String pictureUrl = data.getStringExtra("picture_url");
		// The subclass is only called when the preview screen returns a non-empty URL.
		if (!StringUtils.isEmpty(pictureUrl)) {
			getPicturePath(pictureUrl);
		}
	}

	private void previewPicture() {
		Intent intent = new Intent(this, PictureHandleActivity.class);
		intent.putExtra("entry", 1);
		intent.putExtra("picture_path", isLocalImage ? localImageName
				: IMAGE_NAME);
		intent.putExtra("picture_type", isLocalImage);
		startActivityForResult(intent, RETURN_CHAT_ACTIVITY);
	}
}
