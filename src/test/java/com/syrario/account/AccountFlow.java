package com.syrario.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.syrario.R;
import com.syrario.activity.LoginActivity;
import com.syrario.activity.PersonalInfoActivity;
import com.syrario.activity.setting.UserSettingActivity;
import com.syrario.standin.AppHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The user's steps the account tests share. */
final class AccountFlow {
	private AccountFlow() {}

	/** Launches the app on a first run: the log-in screen. */
	static LoginActivity loginScreen() {
		Activity a = AppHost.launch(false);
		assertTrue("log-in screen, not " + a, a instanceof LoginActivity);
		return (LoginActivity) a;
	}

	static String text(int resId) {
		return RuntimeEnvironment.getApplication().getString(resId);
	}

	/** The shown dialog that asks for a text (an AlertDialog holding an EditText); null when none. */
	static AlertDialog inputDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing()
					&& shadowOf((AlertDialog) d).getView() instanceof EditText) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	static EditText input(AlertDialog d) {
		return (EditText) shadowOf(d).getView();
	}

	/** Waits for the input dialog, types the text into it and taps its OK button; the dialog's title. */
	static String answer(String text, long millis) {
		assertTrue("no input dialog", AppHost.waitFor(() -> inputDialog() != null, millis));
		AlertDialog d = inputDialog();
		CharSequence title = shadowOf(d).getTitle();
		input(d).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle(Duration.ZERO);
		return title == null ? null : title.toString();
	}

	/** Waits for the next screen the app opens and checks its class. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Class<T> cls, long millis) {
		Activity a = AppHost.next(false, millis);
		assertNotNull("no screen opened, expected " + cls.getSimpleName(), a);
		assertTrue("expected " + cls.getSimpleName() + ", got " + a, cls.isInstance(a));
		return (T) a;
	}

	/** From a main screen through "我" and its "设置" to the settings screen. */
	static UserSettingActivity settings(Activity mainScreen) {
		AppHost.tap(mainScreen, R.id.menu_me);
		PersonalInfoActivity me = next(PersonalInfoActivity.class, 10000);
		// the settings open once my own profile has arrived and shows my name
		assertTrue("my profile not shown", AppHost.waitFor(() -> AppHost.text(me, R.id.txtName).length() > 0, 10000));
		AppHost.tapText(me, "设置");
		Activity a = AppHost.next(false, 5000);
		if (a instanceof UserSettingActivity) {
			return (UserSettingActivity) a;
		}
		AppHost.print(me);
		throw new AssertionError("settings screen not opened");
	}
}
