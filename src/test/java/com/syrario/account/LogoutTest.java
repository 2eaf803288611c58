/*
 * Logs into a seeded account, opens settings, and confirms the log-out dialog, then checks that
 * the app's session and the server-side key for that account are both gone. It then idles three
 * seconds to show that the log-in screen that replaced settings does not close afterwards.
 */
package com.syrario.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.syrario.activity.LoginActivity;
import com.syrario.activity.setting.UserSettingActivity;
import com.syrario.core.PacketDigest;
import com.syrario.standin.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Log-out from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	@Test
	public void logoutClearsTheSessionAndTheLoginScreenStays() throws Exception {
		UserSettingActivity settings = AccountFlow.settings(
				AppHost.login(AccountFlow.loginScreen(), "li@syrario.example", "123456"));
		AppHost.tapText(settings, "注销");
		// The confirmation message names the account number, the same user that the server check
		// below looks up.
		assertTrue(org.robolectric.Shadows.shadowOf(AppHost.dialog()).getMessage().toString().startsWith("确定注销帐号10005吗？"));
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		LoginActivity login = AccountFlow.next(LoginActivity.class, 10000);
		assertFalse(PacketDigest.instance().isLogined());
		assertNull(AppHost.server().account(10005).key);
		assertTrue(settings.isFinishing());
		AppHost.idle(Duration.ofSeconds(3));
		assertFalse(login.isFinishing());
	}
}
