/*
 * Logs in through the third-party buttons on the log-in screen. A first third-party log-in asks
 * for a nickname in a text dialog, creates the account, and opens the main screen. Logging out
 * through settings and tapping the same button again must reach the same user id with no dialog. A
 * nickname the server already has brings a second, different prompt.
 */
package com.syrario.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.syrario.R;
import com.syrario.activity.LoginActivity;
import com.syrario.activity.MasterActivity;
import com.syrario.core.PacketDigest;
import com.syrario.standin.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log-in through WeChat, QQ and Sina Weibo (the ShareSDK stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	private void assertLoggedInAs(String nickname) throws Exception {
		assertTrue(PacketDigest.instance().isLogined());
		assertEquals(nickname, AppHost.server().account(PacketDigest.instance().getUserId()).nickname);
	}

	/** Logs out through the settings screen; the log-in screen. */
	private LoginActivity logout(Activity mainScreen) {
		AppHost.tapText(AccountFlow.settings(mainScreen), "注销");
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		return AccountFlow.next(LoginActivity.class, 10000);
	}

	@Test
	public void wechatAsksANicknameOnceThenGoesStraightIn() throws Exception {
		AppHost.tapText(AccountFlow.loginScreen(), "微信");
		assertEquals(AccountFlow.text(R.string.name_register_bind), AccountFlow.answer("微信居士", 10000));
		MasterActivity master = AccountFlow.next(MasterActivity.class, 15000);
		assertLoggedInAs("微信居士");
		int id = PacketDigest.instance().getUserId();

		LoginActivity login = logout(master);
		AppHost.tapText(login, "微信");
		AccountFlow.next(MasterActivity.class, 15000);
		// No text dialog is showing, so the bound account was found without asking for a name
		// again.
		assertNull(AccountFlow.inputDialog());
		assertEquals(id, PacketDigest.instance().getUserId());
	}

	@Test
	public void sinaWeiboWithATakenNicknameIsAskedAgain() throws Exception {
		AppHost.tapText(AccountFlow.loginScreen(), "新浪微博");
		assertEquals(AccountFlow.text(R.string.name_register_bind), AccountFlow.answer("张三", 10000));
		// The first answer is an existing nickname, so the app asks once more with the taken-name
		// prompt before logging in.
		assertEquals(AccountFlow.text(R.string.name_register), AccountFlow.answer("微博居士", 10000));
		AccountFlow.next(MasterActivity.class, 15000);
		assertLoggedInAs("微博居士");
	}
}
