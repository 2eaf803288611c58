/*
 * Tests the change-password screen, which setUp opens before each test through Profile.me and the
 * settings screen. The success test logs in through PeerClient to prove that the new password
 * works and the old one is refused. The error test walks through the form's checks one at a time
 * and then confirms that the screen stays open and the server still holds the original password.
 */
package com.syrario.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syrario.R;
import com.syrario.activity.PersonalInfoActivity;
import com.syrario.activity.setting.ModifyPasswdActivity;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeerClient;
import com.syrario.standin.ProfileCommands;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswdTest {
	/**
	 * This field is set by setUp before each test, and both tests act on it.
	 */
	private ModifyPasswdActivity screen;

	@Rule
	public final TestRule phone = AppHost.phone();

	@Before
	public void setUp() throws Exception {
		PersonalInfoActivity me = Profile.me("zhang@syrario.example");
		AppHost.tapText(me, "设置");
		AppHost.tapText(AppHost.next(false), "修改密码");
		screen = (ModifyPasswdActivity) AppHost.next(false);
	}

	/**
	 * Fills in the old, new and repeated passwords, then taps confirm.
	 */
	private void enter(String old, String neu, String again) {
		AppHost.type(screen, R.id.old_password, old);
		AppHost.type(screen, R.id.new_password, neu);
		AppHost.type(screen, R.id.again_password, again);
		AppHost.tapText(screen, "确认修改");
	}

	/** Job 4: the new password is saved and logs in; the old one no longer does. */
	@Test
	public void changesPassword() throws Exception {
		enter("123456", "654321", "654321");
		assertTrue(AppHost.waitToast("密码修改成功"));
		assertTrue(screen.isFinishing());
		// The new password logs in as account 10004.
		try (PeerClient phone = PeerClient.login("zhang@syrario.example", "654321")) {
			assertEquals(10004, phone.userId);
		}
		// A refused login surfaces as an IOException; reaching the fail call would mean the old
		// password was still accepted.
		try (PeerClient phone = PeerClient.login("zhang@syrario.example", "123456")) {
			fail("the old password still logs in");
		} catch (IOException refused) {
			// as it should
		}
	}

	/** Job 4, errors: empty, short, mismatch, wrong old password; each says so and changes nothing. */
	@Test
	public void refusesBadInput() {
		// The checks come in order: a missing field, a new password shorter than 6 characters, a
		// mismatched repeat, and last a wrong old password.
		enter("123456", "", "");
		assertTrue(AppHost.waitToast("请把三个密码都填写完整"));
		enter("123456", "6543", "6543");
		assertTrue(AppHost.waitToast("密码至少6位"));
		enter("123456", "654321", "654322");
		assertTrue(AppHost.waitToast("两次输入的密码不一致"));
		enter("111111", "654321", "654321");
		assertTrue(AppHost.waitToast("原密码不正确"));
		// After all four refusals the screen stays open and the stored password is unchanged.
		assertFalse(screen.isFinishing());
		assertEquals("123456", ProfileCommands.held(10004, "password"));
	}
}
