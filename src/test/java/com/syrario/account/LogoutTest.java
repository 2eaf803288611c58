package com.syrario.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.syrario.activity.LoginActivity;
import com.syrario.activity.setting.UserSettingActivity;
import com.syrario.core.PacketDigest;
import com.syrario.standin.AppHost;
import com.syrario.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Log-out from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHost.setUp();
	}

	@After
	public void tearDown() {
		AppHost.tearDown();
	}

	@Test
	public void logoutClearsTheSessionAndTheLoginScreenStays() throws Exception {
		UserSettingActivity settings = AccountFlow.settings(
				AppHost.login(AccountFlow.loginScreen(), "li@syrario.example", "123456"));
		AppHost.tapText(settings, "注销");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(org.robolectric.Shadows.shadowOf(ask).getMessage().toString().startsWith("确定注销帐号10005吗？"));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LoginActivity login = AccountFlow.next(LoginActivity.class, 10000);
		assertFalse(PacketDigest.instance().isLogined());
		assertNull(AccountFlow.held(server.account(10005), "key"));
		assertTrue(settings.isFinishing());
		AppHost.idle(Duration.ofSeconds(3));
		assertFalse(login.isFinishing());
	}
}
