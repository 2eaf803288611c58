/*
 * Tests binding a new mobile number from the account-binding screen. The helper opens the mobile
 * screen showing the seeded number, accepts the offer to bind another, and leaves the field empty.
 * The success path requests a code, checks the countdown, reads the SMS code the server produced
 * through ProfileCommands, and submits first a wrong code and then the right one. The error path
 * checks each refusal's toast and that the held number never changes.
 */
package com.syrario.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Button;

import com.syrario.R;
import com.syrario.activity.PersonalInfoActivity;
import com.syrario.activity.setting.ModifyMobileActivity;
import com.syrario.standin.AppHost;
import com.syrario.standin.ProfileCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ModifyMobileTest {
	/**
	 * An 11-digit number that no seeded account holds.
	 */
	private static final String NUMBER = "13912345678";

	@Rule
	public final TestRule phone = AppHost.phone();

	/** Account binding shows the seeded number as bound; the mobile screen offers to bind another. */
	private ModifyMobileActivity openMobile() {
		// Each test starts from the profile screen of the same seeded account, 10004.
		PersonalInfoActivity me = Profile.me("zhang@syrario.example");
		AppHost.tapText(me, "帐号绑定");
		Activity binds = AppHost.next(false);
		assertEquals("已绑定", AppHost.text(binds, R.id.txtMobileBindStatus));
		Profile.tapRow(binds, R.id.txtMobileBindStatus);
		ModifyMobileActivity m = (ModifyMobileActivity) AppHost.next(false);
		// Before any change the field shows the number already held.
		assertEquals("13900000004", AppHost.text(m, R.id.etxtMobile));
		// Accepting the dialog clears the field so a new number can be typed.
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE); // 绑定其他号码
		assertEquals("", AppHost.text(m, R.id.etxtMobile));
		return m;
	}

	/** Job 5: request a code (the countdown runs), a wrong code, then the code the SMS brought; the number is bound. */
	@Test
	public void bindsMobile() {
		ModifyMobileActivity m = openMobile();
		AppHost.type(m, R.id.etxtMobile, NUMBER);
		AppHost.tapText(m, "点击获取验证码");
		Button resend = (Button) m.findViewById(R.id.btnVerifyNumber);
		// The countdown starts at 60 and must tick down to 59, and the button stays unclickable
		// while it runs.
		assertTrue(AppHost.waitFor(() -> resend.getText().toString().equals("60秒后重新发送"), 5000));
		assertFalse(resend.isClickable());
		assertTrue(AppHost.waitFor(() -> resend.getText().toString().equals("59秒后重新发送"), 5000));
		// The code request reaches the server asynchronously, so the recorded SMS is polled.
		assertTrue(AppHost.waitFor(() -> ProfileCommands.sms(NUMBER) != null, 5000));

		String code = ProfileCommands.sms(NUMBER);
		// The wrong code is "000000" unless that is the real code, in which case it is "111111",
		// so it always differs.
		AppHost.type(m, R.id.etxtVerifyNum, code.equals("000000") ? "111111" : "000000");
		AppHost.tapText(m, "提交绑定");
		assertTrue(AppHost.waitToast("验证码不正确"));
		AppHost.type(m, R.id.etxtVerifyNum, code);
		AppHost.tapText(m, "提交绑定");
		assertTrue(AppHost.waitToast("手机号码绑定成功"));
		// The server now holds the new number for account 10004.
		assertEquals(NUMBER, ProfileCommands.held(10004, "mobile"));
		// After binding, a dialog opens saying a number is already bound.
		assertTrue(AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
		assertEquals("您已经绑定了手机号码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Job 5, errors: a malformed number, another user's number, no code, a code for a number that got none. */
	@Test
	public void refusesBadNumberAndCode() {
		ModifyMobileActivity m = openMobile();
		// A 7-digit number is refused for its format.
		AppHost.type(m, R.id.etxtMobile, "1391234");
		AppHost.tapText(m, "点击获取验证码");
		assertTrue(AppHost.waitToast("手机号码格式不对"));
		// This number belongs to another seeded account.
		AppHost.type(m, R.id.etxtMobile, "13900000005");
		AppHost.tapText(m, "点击获取验证码");
		assertTrue(AppHost.waitToast("该手机号码已被其他帐号绑定"));

		// Submitting with no code typed is refused first.
		AppHost.tapText(m, "提交绑定");
		assertTrue(AppHost.waitToast("请输入验证码"));
		AppHost.type(m, R.id.etxtVerifyNum, "123456");
		AppHost.tapText(m, "提交绑定");
		// A code is typed, but none was ever requested for this number.
		assertTrue(AppHost.waitToast("请先获取这个手机号码的验证码"));
		// Every refusal leaves the held number unchanged.
		assertEquals("13900000004", ProfileCommands.held(10004, "mobile"));
	}
}
