/*
 * Covers account registration over two screens. Step 1 checks the e-mail and the two password
 * fields, showing one toast for each broken rule, and only a fully valid form opens step 2 and
 * closes step 1. Step 2 sends the nickname and sex; success logs in and opens the avatar screen,
 * and the stored account is compared field by field. A nickname or e-mail that is already taken
 * brings a text dialog asking for a replacement, one at a time.
 */
package com.syrario.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrario.R;
import com.syrario.activity.register.AvatarSettingActivity;
import com.syrario.activity.register.RegisterActivity;
import com.syrario.activity.register.RegisterActivity2;
import com.syrario.core.PacketDigest;
import com.syrario.standin.Account;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeerClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Registering: step 1's checks, step 2 creating the account, taken nickname and e-mail. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	/** From the log-in screen to step 1, the account typed there. */
	private RegisterActivity2 toStep2(String email, String password) {
		RegisterActivity step1 = step1();
		AppHost.type(step1, R.id.etxtEmail, email);
		AppHost.type(step1, R.id.etxtPassword, password);
		AppHost.type(step1, R.id.etxtAgainPassword, password);
		AppHost.tapText(step1, "下一步");
		return AccountFlow.next(RegisterActivity2.class, 5000);
	}

	private RegisterActivity step1() {
		AppHost.tapText(AccountFlow.loginScreen(), "注册帐号");
		return AccountFlow.next(RegisterActivity.class, 5000);
	}

	private void tryStep1(RegisterActivity step1, String email, String password, String again, int tip) {
		AppHost.type(step1, R.id.etxtEmail, email);
		AppHost.type(step1, R.id.etxtPassword, password);
		AppHost.type(step1, R.id.etxtAgainPassword, again);
		AppHost.tapText(step1, "下一步");
		// Only the toast text is compared, so each failing case needs its own message for the
		// check to tell the rules apart.
		assertEquals(AccountFlow.text(tip), AppHost.toast());
	}

	@Test
	public void step1ChecksItsFields() {
		RegisterActivity step1 = step1();
		// Each case repairs the earlier fields, so each toast comes from the first rule still
		// broken: an empty address, a Chinese character in the address, no @ sign, a
		// five-character password, then unequal passwords.
		tryStep1(step1, "", "123456", "123456", R.string.register_empty);
		tryStep1(step1, "王@syrario.example", "123456", "123456", R.string.register_chn_email);
		tryStep1(step1, "wang.syrario.example", "123456", "123456", R.string.email_error);
		tryStep1(step1, "wang@syrario.example", "12345", "12345", R.string.password_limit);
		tryStep1(step1, "wang@syrario.example", "123456", "654321", R.string.again_password_error);
		// Only the confirmation is corrected; the other fields keep their last values, which
		// already pass.
		AppHost.type(step1, R.id.etxtAgainPassword, "123456");
		AppHost.tapText(step1, "下一步");
		AccountFlow.next(RegisterActivity2.class, 5000);
		assertTrue(step1.isFinishing());
	}

	@Test
	public void step2CreatesTheAccountAndLogsIn() throws Exception {
		RegisterActivity2 step2 = toStep2("zhoujiu@register.example", "654321");
		AppHost.type(step2, R.id.etxtRegisterName, "周九一");
		AppHost.tapText(step2, "女");
		AppHost.tapText(step2, "注册");
		AccountFlow.next(AvatarSettingActivity.class, 15000);
		assertTrue(PacketDigest.instance().isLogined());
		int id = PacketDigest.instance().getUserId();
		Account a = AppHost.server().account(id);
		assertEquals("周九一", a.nickname);
		// Picking the female option is stored on the server as sex code 2.
		assertEquals((byte) 2, a.sex);
		// No birthday is entered, so the expected value is today's date with month and day
		// unpadded; MONTH gets one added because Calendar counts months from 0.
		Calendar today = Calendar.getInstance();
		assertEquals(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-"
				+ today.get(Calendar.DATE), a.birthday);
		try (PeerClient again = PeerClient.login("zhoujiu@register.example", "654321")) {
			assertEquals(id, again.userId);
		}
	}

	@Test
	public void takenNicknameAndEmailAreAskedAgain() throws Exception {
		RegisterActivity2 step2 = toStep2("zhang@syrario.example", "654321");
		AppHost.type(step2, R.id.etxtRegisterName, "张三");
		AppHost.tapText(step2, "注册");
		// answer returns each dialog's title after submitting its text, so the taken-nickname
		// prompt must come first and the taken-e-mail prompt second.
		assertEquals(AccountFlow.text(R.string.name_register), AccountFlow.answer("吴十一", 10000));
		assertEquals(AccountFlow.text(R.string.email_register), AccountFlow.answer("wushi@register.example", 10000));
		AccountFlow.next(AvatarSettingActivity.class, 15000);
		Account a = AppHost.server().account(PacketDigest.instance().getUserId());
		assertEquals("吴十一", a.nickname);
		assertEquals("wushi@register.example", a.email);
	}
}
