/*
 * Checks the friends screen against seeded data: the friends list holds exactly one row, and
 * switching to the masters tab shows two. A typed search narrows the masters to one row, and
 * tapping that row opens a user info screen.
 */
package com.syrario.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syrario.R;
import com.syrario.activity.FriendActivity;
import com.syrario.activity.UserInfoActivity;
import com.syrario.standin.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The friends screen: friends and followed masters, and the filter. */
@RunWith(RobolectricTestRunner.class)
public class FriendTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	@Test
	public void friendsAndFollowedMastersAndTheFilter() {
		Activity friends = People.friends();
		assertTrue(friends instanceof FriendActivity);
		assertTrue(People.waitForRow(friends, "李四"));
		// Each row reads as its texts joined by a space, so this pins both the single friend and
		// its second text.
		assertEquals(Arrays.asList("李四 平常心"), People.rows(friends));

		AppHost.tapText(friends, "明师");
		assertTrue(People.waitForRow(friends, "净心法师"));
		assertEquals(2, People.rows(friends).size());
		// The filter text applies only once the search button is tapped.
		AppHost.type(friends, R.id.etxtAccount, "净心");
		AppHost.tapText(friends, "搜索");
		assertEquals(Arrays.asList("净心法师 一念清净"), People.rows(friends));

		People.tapRow(friends, "净心法师");
		assertTrue(AppHost.next(false, 5000) instanceof UserInfoActivity);
	}
}
