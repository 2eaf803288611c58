/*
 * Tests the invite screen, reached from the friends screen with a two-entry address book installed
 * before each test. One test checks that the contacts are listed and uploaded. It then invites a
 * selected contact and a typed number, checking the toasts, the selection counter and the invites
 * recorded for id 10004. The other test checks that an empty selection and a bad number are
 * rejected. It then binds an inviter by id: an unknown id fails, a known one succeeds, and a
 * repeat is refused while the bound inviter stays.
 */
package com.syrario.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syrario.R;
import com.syrario.activity.invite.InviteActivity;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeopleCommands;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Inviting friends: from the phone's contacts or a typed number; and the inviter. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	@Before
	public void setUp() throws Exception {
		// Arguments alternate name and number; the rows below show each pair joined by a space.
		AppHost.addressBook("赵六", "13700000001", "钱七", "13900000005");
	}

	/**
	 * Each test starts from a freshly opened invite screen and fails early if the tap opens any
	 * other activity.
	 */
	private static Activity openInvite() {
		Activity friends = People.friends();
		AppHost.tapText(friends, "邀请好友");
		Activity invite = AppHost.next(false, 5000);
		assertTrue(invite instanceof InviteActivity);
		return invite;
	}

	@Test
	public void inviteContactsOfThePhone() {
		Activity invite = openInvite();
		assertTrue(People.waitForRow(invite, "赵六 13700000001"));
		assertTrue(People.waitForRow(invite, "钱七 13900000005"));
		// Waits for both contacts to be stored for 10004 before inviting.
		assertTrue(AppHost.waitFor(() -> PeopleCommands.contactsOf(10004).size() == 2, 10000));

		People.tapRow(invite, "赵六");
		assertEquals("已选择1位联系人", AppHost.text(invite, R.id.txtInviteContact));
		AppHost.tapText(invite, "邀请选中的联系人");
		assertEquals(invite.getString(R.string.contact_invite_success), AppHost.toast());
		assertTrue(AppHost.waitFor(() -> PeopleCommands.invitesOf(10004).equals(Collections.singletonList("13700000001")), 10000));
		// The counter drops back to zero, so a successful invite clears the selection.
		assertEquals("已选择0位联系人", AppHost.text(invite, R.id.txtInviteContact));

		AppHost.type(invite, R.id.etxtMobile, "13612345678");
		AppHost.tapText(invite, "邀请");
		assertEquals(invite.getString(R.string.invite_success), AppHost.toast());
		assertTrue(AppHost.waitFor(() -> PeopleCommands.invitesOf(10004).equals(Arrays.asList("13700000001", "13612345678")), 10000));
	}

	@Test
	public void inviteChecksAndTheInviter() {
		Activity invite = openInvite();
		AppHost.tapText(invite, "邀请选中的联系人");
		assertEquals(invite.getString(R.string.contact_invite_null), AppHost.toast());
		AppHost.type(invite, R.id.etxtMobile, "12345");
		AppHost.tapText(invite, "邀请");
		assertEquals(invite.getString(R.string.mobile_error), AppHost.toast());

		// Confirming with an empty id is rejected before any user lookup.
		AppHost.tapText(invite, "确定");
		assertEquals(invite.getString(R.string.input_userid), AppHost.toast());
		AppHost.type(invite, R.id.etxtAccount, "99999");
		AppHost.tapText(invite, "确定");
		assertTrue(AppHost.waitToast(invite.getString(R.string.user_inexistence)));
		AppHost.type(invite, R.id.etxtAccount, "10005");
		AppHost.tapText(invite, "确定");
		assertTrue(AppHost.waitToast(invite.getString(R.string.inviter_bind_success)));
		assertEquals(10005, PeopleCommands.inviterOf(10004));
		// A second bind is refused, and the inviter stays 10005, so a repeat never overwrites it.
		AppHost.tapText(invite, "确定");
		assertTrue(AppHost.waitToast(invite.getString(R.string.inviter_binded)));
		assertEquals(10005, PeopleCommands.inviterOf(10004));
	}
}
