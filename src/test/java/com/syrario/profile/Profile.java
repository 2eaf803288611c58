package com.syrario.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.activity.PersonalInfoActivity;
import com.syrario.standin.AppHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** The steps the profile tests share: reaching "Me", tapping rows and dialogs, the camera, results. */
final class Profile {
	private Profile() {}

	/** Launches the app, logs in and taps "Me" in the bottom menu; my profile once it shows my name. */
	static PersonalInfoActivity me(String email) {
		phoneMedia();
		Activity masters = AppHost.login(AppHost.launch(false), email, "123456");
		AppHost.tap(masters, R.id.menu_me);
		PersonalInfoActivity me = (PersonalInfoActivity) AppHost.next(false);
		AppHost.waitFor(() -> text(me, R.id.txtName).length() > 0, 10000);
		ShadowToast.reset();
		return me;
	}

	/**
	 * The phone's media store, as far as a camera request needs it: Android hands a file:// picture
	 * target of an app with an old targetSdk to the media store's scan_file call; here the scan
	 * keeps the file's own URI.
	 */
	static void phoneMedia() {
		ContentProvider media = new ContentProvider() {
			@Override
			public Bundle call(String method, String arg, Bundle extras) {
				Bundle out = new Bundle();
				out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
				return out;
			}

			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				return null;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		};
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		media.attachInfo(RuntimeEnvironment.getApplication(), info);
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the row a view sits in (the nearest clickable view around it), as a user taps a list row. */
	static void tapRow(Activity a, int id) {
		View v = a.findViewById(id);
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
		AppHost.idle(Duration.ZERO);
	}

	/** Types into a field key by key at its cursor, as the keyboard does. */
	static void typeKeys(Activity a, int id, String text) {
		EditText field = (EditText) a.findViewById(id);
		for (int i = 0; i < text.length(); i++) {
			field.getText().insert(field.getSelectionStart(), text.substring(i, i + 1));
		}
		AppHost.idle(Duration.ZERO);
	}

	/** Taps an item of the dialog that shows. */
	static void tapDialogItem(int index) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		AppHost.idle(Duration.ZERO);
	}

	/** Taps a button of the dialog that shows. */
	static void tapDialogButton(int which) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(which).performClick();
		AppHost.idle(Duration.ZERO);
	}

	/** The next screen the app asked for, without opening it. */
	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * The phone's camera: takes the picture the screen asked for (a 64x48 picture in one colour,
	 * written where the request says) and hands it back.
	 */
	static void camera(Activity asked, int colour) throws IOException {
		Intent capture = started();
		if (capture == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction())) {
			throw new AssertionError("no camera request but " + capture);
		}
		File out = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		picture.eraseColor(colour);
		try (FileOutputStream os = new FileOutputStream(out)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 95, os);
		}
		shadowOf(asked).receiveResult(capture, Activity.RESULT_OK, null);
		AppHost.idle(Duration.ZERO);
	}

	/** The system's part: hands the result a screen finished with back to the screen that asked. */
	static void deliverResult(Activity asked, Activity finished) {
		shadowOf(asked).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		AppHost.idle(Duration.ZERO);
	}

	/** Waits until a toast with this text shows (and takes it, so the next wait needs a new one). */
	static boolean toast(String text) {
		boolean shown = AppHost.waitFor(() -> text.equals(AppHost.toast()), 10000);
		ShadowToast.reset();
		return shown;
	}
}
