/*
 * Checks the settings screen's update check against versions published on the test server. With
 * nothing newer it only shows a toast. After a release is published the update screen opens with a
 * prompt giving the version and numbered notes, and declining closes just that screen. A forced
 * release ends the session, and declining it closes every screen that was opened and starts the
 * home intent.
 */
package com.syrario.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.activity.setting.CheckUpdateActivity;
import com.syrario.activity.setting.UserSettingActivity;
import com.syrario.core.PacketDigest;
import com.syrario.standin.AccountCommands;
import com.syrario.standin.AppHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The update check from the settings screen: none, a newer version, a forced one. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	private UserSettingActivity settings() {
		return AccountFlow.settings(AppHost.login(AccountFlow.loginScreen(), "zhang@syrario.example", "123456"));
	}

	/** The update prompt that shows. */
	private AlertDialog prompt() {
		// Takes the latest alert dialog, so it must be called only after the update screen has
		// shown its prompt.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("菩提行愿更新提醒", shadowOf(d).getTitle().toString());
		return d;
	}

	private String tip(AlertDialog d) {
		return ((TextView) shadowOf(d).getView().findViewById(R.id.alertDialogTip)).getText().toString();
	}

	@Test
	public void noUpdateThenANewerVersion() {
		UserSettingActivity settings = settings();
		AppHost.tapText(settings, "检查更新");
		assertTrue(AppHost.waitToast(AccountFlow.text(R.string.no_new_edition)));

		// The notes are given split by "|"; the prompt shows them numbered, one per line, as the
		// checks below expect.
		AccountCommands.release(AppHost.server(), "1.1", "http://127.0.0.1:9680/files/syrario-1.1.apk", "修正登录问题|新增经藏", false);
		AppHost.tapText(settings, "检查更新");
		CheckUpdateActivity update = AccountFlow.next(CheckUpdateActivity.class, 10000);
		AlertDialog d = prompt();
		assertTrue(tip(d), tip(d).startsWith(AccountFlow.text(R.string.update_note) + "\n(最新版本：1.1)"));
		assertTrue(tip(d), tip(d).contains("1. 修正登录问题\n2. 新增经藏"));
		AppHost.tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(update.isFinishing());
		assertFalse(settings.isFinishing());
		assertTrue(PacketDigest.instance().isLogined());
	}

	@Test
	public void aForcedUpdateClosesTheAppOnCancel() {
		UserSettingActivity settings = settings();
		AccountCommands.release(AppHost.server(), "2.0", "http://127.0.0.1:9680/files/syrario-2.0.apk", "旧版本停止服务", true);
		AppHost.tapText(settings, "检查更新");
		// the forced update ends the session: the settings screen goes back to the log-in screen,
		// and the prompt shows (again on top of the log-in screen, which checks the stored version)
		List<Activity> shown = new ArrayList<Activity>();
		Activity a;
		// Collects every screen the app opens until none arrives within three seconds, since the
		// forced path opens several in a row and their count is not fixed.
		while ((a = AppHost.next(false, 3000)) != null) {
			shown.add(a);
		}
		assertFalse(PacketDigest.instance().isLogined());
		assertTrue(settings.isFinishing());
		// The prompt screen must be the last one opened and still open; the screens before it
		// include the log-in screen.
		Activity top = shown.get(shown.size() - 1);
		assertTrue("prompt on top, not " + top, top instanceof CheckUpdateActivity && !top.isFinishing());
		AlertDialog d = prompt();
		assertTrue(tip(d), tip(d).startsWith(AccountFlow.text(R.string.must_update_note) + "\n(最新版本：2.0)"));

		AppHost.tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
		// Declining the forced update closes all the collected screens, the prompt screen
		// included.
		for (Activity screen : shown) {
			assertTrue(screen + " still open", screen.isFinishing());
		}
		// The last intent the app starts has the home category, which takes the user out of the
		// app.
		Intent home = AppHost.started();
		assertTrue(String.valueOf(home), home.hasCategory(Intent.CATEGORY_HOME));
	}
}
