/*
 * Walks the forgotten-password screens: step 1 takes an e-mail or a mobile number, and on success
 * step 2 shows where a temporary password went. Each send is counted through the server's outbox
 * of outgoing messages, which the tests read as a growing list, and each resend adds one entry
 * until a daily limit refuses the next. Malformed and unknown entries must leave step 1 open and
 * send nothing.
 */
package com.syrario.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.syrario.R;
import com.syrario.activity.passwd.PasswordFindActivity;
import com.syrario.activity.passwd.PasswordFindActivity2;
import com.syrario.standin.AccountCommands;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeerClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Password recovery by e-mail and by mobile, resending, and the unknown addresses. */
@RunWith(RobolectricTestRunner.class)
public class PasswordFindTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	private PasswordFindActivity step1() {
		AppHost.tapText(AccountFlow.loginScreen(), "忘记密码？");
		return AccountFlow.next(PasswordFindActivity.class, 5000);
	}

	/**
	 * Passes only for an account the server knows: step 1 must close, the toast must match the
	 * channel given by tip, and step 2 must echo the account that was typed.
	 */
	private PasswordFindActivity2 recover(String account, int tip) {
		PasswordFindActivity step1 = step1();
		AppHost.type(step1, R.id.etxtMobile, account);
		AppHost.tapText(step1, "下一步");
		PasswordFindActivity2 step2 = AccountFlow.next(PasswordFindActivity2.class, 10000);
		assertEquals(AccountFlow.text(tip), AppHost.toast());
		assertTrue(step1.isFinishing());
		assertEquals(account, ((TextView) step2.findViewById(R.id.txtMobileOrEmail)).getText().toString());
		return step2;
	}

	private String crew(PasswordFindActivity2 step2) {
		return ((TextView) step2.findViewById(R.id.txtCrew)).getText().toString();
	}

	/** Taps "重新发送" and waits for the server's answer; the number of messages sent by then. */
	private int sendAgain(PasswordFindActivity2 step2, int sentBefore) {
		AppHost.tapText(step2, "重新发送");
		// The wait's result is not asserted here; callers check the returned count instead, so a
		// timeout shows up as an unchanged size.
		AppHost.waitFor(() -> AccountCommands.outbox(AppHost.server()).size() > sentBefore, 10000);
		// the reply comes after the message went out
		AppHost.pass(500);
		return AccountCommands.outbox(AppHost.server()).size();
	}

	@Test
	public void byEmailThenResend() throws Exception {
		PasswordFindActivity2 step2 = recover("zhang@syrario.example", R.string.password_find_email);
		assertEquals("临时密码已通过邮箱方式发送到以下邮箱", crew(step2));
		// Recovery itself sent the first message, so one resend leaves two in the outbox, the
		// second of them the latest.
		assertEquals(2, sendAgain(step2, 1));
		assertEquals(AccountFlow.text(R.string.password_find_email), AppHost.toast());
		List<String> outbox = AccountCommands.outbox(AppHost.server());
		String last = outbox.get(1);
		assertTrue(last, last.startsWith("zhang@syrario.example "));
		// the temporary password sent last is the account's password now
		try (PeerClient p = PeerClient.login("zhang@syrario.example", last.substring(last.length() - 6))) {
			assertEquals(10004, p.userId);
		}
	}

	@Test
	public void byMobileThenResendUntilTheDaysLimit() {
		PasswordFindActivity2 step2 = recover("13900000005", R.string.password_find_phone);
		assertEquals("临时密码已通过短信方式发送到以下手机", crew(step2));
		assertEquals(2, sendAgain(step2, 1));
		assertEquals(3, sendAgain(step2, 2));
		assertTrue(AccountCommands.outbox(AppHost.server()).get(2).startsWith("13900000005 "));
		// The fourth send in total is refused: the limit toast appears and the outbox stays at
		// three.
		AppHost.tapText(step2, "重新发送");
		assertTrue(AppHost.waitToast(AccountFlow.text(R.string.find_password_more)));
		assertEquals(3, AccountCommands.outbox(AppHost.server()).size());
	}

	@Test
	public void wrongOrUnknownAccount() {
		PasswordFindActivity step1 = step1();
		AppHost.type(step1, R.id.etxtMobile, "");
		AppHost.tapText(step1, "下一步");
		// An empty field and a text that is neither an e-mail nor a number fail with the same
		// error toast, which is read at once, without waiting.
		assertEquals(AccountFlow.text(R.string.password_find_error), AppHost.toast());
		AppHost.type(step1, R.id.etxtMobile, "zhang");
		AppHost.tapText(step1, "下一步");
		assertEquals(AccountFlow.text(R.string.password_find_error), AppHost.toast());
		AppHost.type(step1, R.id.etxtMobile, "nobody@syrario.example");
		AppHost.tapText(step1, "下一步");
		// Well-formed but unknown addresses need the server's answer, so these toasts are awaited
		// instead of read at once.
		assertTrue(AppHost.waitToast(AccountFlow.text(R.string.email_not_find)));
		AppHost.type(step1, R.id.etxtMobile, "13999999999");
		AppHost.tapText(step1, "下一步");
		assertTrue(AppHost.waitToast(AccountFlow.text(R.string.mobile_not_find)));
		assertTrue(AccountCommands.outbox(AppHost.server()).isEmpty());
		assertTrue(!step1.isFinishing());
	}
}
