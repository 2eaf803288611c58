/*
 * Binds three third-party accounts from the account-binding screen reached through Profile.me. It
 * checks the toasts, the status text, and the list the server holds. After reopening the screen,
 * all three show as bound, and binding one of them again is refused.
 */
package com.syrario.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syrario.R;
import com.syrario.activity.PersonalInfoActivity;
import com.syrario.standin.AppHost;
import com.syrario.standin.ProfileCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountBindTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	/** Job 6: WeChat, Sina Weibo and QQ bind through ShareSDK; the bind list shows them; binding again says so. */
	@Test
	public void bindsThirdPartyAccounts() {
		PersonalInfoActivity me = Profile.me("zhang@syrario.example");
		AppHost.tapText(me, "帐号绑定");
		Activity binds = AppHost.next(false);
		assertEquals("未绑定", AppHost.text(binds, R.id.txtWeixinBindStatus));

		// Each row tap binds that account, and a toast reports it.
		Profile.tapRow(binds, R.id.txtWeixinBindStatus);
		assertTrue(AppHost.waitToast("绑定成功"));
		Profile.tapRow(binds, R.id.txtSinaBindStatus);
		assertTrue(AppHost.waitToast("绑定成功"));
		Profile.tapRow(binds, R.id.txtQqBindStatus);
		assertTrue(AppHost.waitToast("绑定成功"));
		assertEquals("Wechat用户", AppHost.text(binds, R.id.txtWeixinBindStatus));
		// The server keeps the binds as number:name pairs joined by semicolons, and here they are
		// not in the order they were tapped.
		assertEquals("1:sinaweibo-user;2:qq-user;3:wechat-user", ProfileCommands.held(10004, "binds"));

		AppHost.tapText(binds, "返回");
		AppHost.tapText(me, "帐号绑定");
		Activity again = AppHost.next(false);
		// The reopened screen reads the binds from the server, so the first status is polled.
		assertTrue(AppHost.waitFor(() -> AppHost.text(again, R.id.txtQqBindStatus).equals("QQ用户"), 10000));
		// A long status name is cut short and ends in two dots.
		assertEquals("SinaWeibo用..", AppHost.text(again, R.id.txtSinaBindStatus));
		assertEquals("Wechat用户", AppHost.text(again, R.id.txtWeixinBindStatus));

		Profile.tapRow(again, R.id.txtSinaBindStatus);
		assertTrue(AppHost.waitToast("该帐号已经绑定过了"));
	}
}
