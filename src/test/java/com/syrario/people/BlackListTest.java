/*
 * Drives the blacklist screen the way the settings screen opens it. It waits for a blocked user's
 * row and taps it, then checks the success toast, the now-empty list and that the block is gone
 * from the command side.
 */
package com.syrario.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.syrario.R;
import com.syrario.activity.BlackListActivity;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeopleCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The blacklist: the blocked users, a tap removes one. */
@RunWith(RobolectricTestRunner.class)
public class BlackListTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	@Test
	public void blockedUsersShowAndATapRemovesOne() {
		Activity master = AppHost.start(People.LI);
		// opened as the settings screen opens it
		master.startActivity(new Intent(master, BlackListActivity.class));
		Activity blacklist = AppHost.next(false, 5000);
		assertTrue(blacklist instanceof BlackListActivity);
		assertTrue(People.waitForRow(blacklist, "王五"));
		People.tapRow(blacklist, "王五");
		assertTrue(AppHost.waitToast(blacklist.getString(R.string.remove_black_success)));
		// Zero rows after one tap means the seeded blacklist held only that user.
		assertEquals(0, People.rows(blacklist).size());
		// Checking the command side as well catches a screen that only hides the row without
		// removing the block between ids 10005 and 10006.
		assertFalse(PeopleCommands.blocks(10005, 10006));
	}
}
