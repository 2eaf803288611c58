/*
 * Opens each entry that shows a web page, checks the exact address that the web screen's view last
 * loaded against the app's constants, then taps back and expects that screen to close. The
 * blacklist entry opens a list screen, not a web page, so only its opening is checked.
 */
package com.syrario.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.syrario.R;
import com.syrario.activity.BlackListActivity;
import com.syrario.activity.register.RegisterActivity;
import com.syrario.activity.setting.UserSettingActivity;
import com.syrario.activity.setting.WebViewActivity;
import com.syrario.standin.AppHost;
import com.syrario.util.Consts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The registration agreement, and the settings screen's links, declaration and blacklist entries. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	/** Taps the entry, checks the page the opened web screen loads, and goes back. */
	private void page(Activity from, String entry, String url) {
		AppHost.tapText(from, entry);
		WebViewActivity web = AccountFlow.next(WebViewActivity.class, 5000);
		// Robolectric's WebView shadow records the address passed to loading, so the page is
		// checked without any network access.
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		AppHost.tapText(web, "返回");
		org.junit.Assert.assertTrue(web.isFinishing());
	}

	@Test
	public void registrationAgreement() {
		AppHost.tapText(AccountFlow.loginScreen(), "注册帐号");
		// The agreement link sits on registration step 1, reached before any log-in.
		page(AccountFlow.next(RegisterActivity.class, 5000), "查看注册协议", Consts.REGISTER_ARGUMENT_URL);
	}

	@Test
	public void settingsLinksDeclarationAndBlacklist() {
		UserSettingActivity settings = AccountFlow.settings(
				AppHost.login(AccountFlow.loginScreen(), "zhang@syrario.example", "123456"));
		page(settings, "官方网站", Consts.DONGUA_URL);
		page(settings, "声明", Consts.ARGUMENT_URL);
		AppHost.tapText(settings, "黑名单管理");
		AccountFlow.next(BlackListActivity.class, 5000);
	}
}
