package com.syrario.profile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.view.View;

import com.syrario.R;
import com.syrario.activity.PersonalInfoActivity;
import com.syrario.standin.AppHost;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** The steps the profile tests share: reaching "Me", tapping rows, typing keys, the camera's picture. */
final class Profile {
	private Profile() {}

	/** Launches the app, logs in and taps "Me" in the bottom menu; my profile once it shows my name. */
	static PersonalInfoActivity me(String email) {
		Activity masters = AppHost.start(email);
		AppHost.tap(masters, R.id.menu_me);
		PersonalInfoActivity me = (PersonalInfoActivity) AppHost.next(false);
		AppHost.waitFor(() -> AppHost.text(me, R.id.txtName).length() > 0, 10000);
		ShadowToast.reset();
		return me;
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

	/** The phone's camera takes a 64x48 picture in one colour for the screen that asked. */
	static void camera(Activity asked, int colour) throws IOException {
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		picture.eraseColor(colour);
		File file = File.createTempFile("camera", ".jpg");
		try (FileOutputStream os = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 95, os);
		}
		AppHost.takePhoto(asked, file);
	}
}
