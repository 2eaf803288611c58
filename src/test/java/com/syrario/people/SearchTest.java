/*
 * Tests SearchUserActivity in its two modes: user search, opened from the friends screen's add
 * button, and master search, started directly with the byte flag 2. The tests find a user and open
 * the profile, and they check the toasts for an empty keyword and for no result. Following a
 * master runs against Config.Global's per-target follow counter and timestamp, which are seeded
 * first and read back at the end, while PeopleCommands checks what the server recorded.
 */
package com.syrario.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.syrario.R;
import com.syrario.activity.SearchUserActivity;
import com.syrario.activity.UserInfoActivity;
import com.syrario.data.Config;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeopleCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching users (from the friends screen) and masters. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	/**
	 * Goes from the friends screen to the user search and makes sure the right screen opened.
	 */
	private static Activity openSearch() {
		Activity friends = People.friends();
		AppHost.tapText(friends, "添加好友");
		Activity search = AppHost.next(false, 5000);
		assertTrue(search instanceof SearchUserActivity);
		return search;
	}

	@Test
	public void searchAUserAndOpenTheProfile() {
		Activity search = openSearch();
		assertEquals("添加好友", AppHost.text(search, R.id.txtTitle));
		AppHost.type(search, R.id.etxtAccount, "王五");
		AppHost.tapText(search, "搜索");
		assertTrue(People.waitForRow(search, "王五 一心向善"));
		People.tapRow(search, "王五");
		Activity profile = AppHost.next(false, 5000);
		assertTrue(profile instanceof UserInfoActivity);
		assertTrue(AppHost.waitFor(() -> "王五".equals(AppHost.text(profile, R.id.txtName)), 10000));
	}

	@Test
	public void emptyKeywordAndNoResultSayWhy() {
		Activity search = openSearch();
		AppHost.tapText(search, "搜索");
		// The empty keyword is refused at once with a toast, so no wait is needed; the no-result
		// case below waits for the server's answer.
		assertEquals(search.getString(R.string.find_user_input_empty), AppHost.toast());
		AppHost.type(search, R.id.etxtAccount, "无此人");
		AppHost.tapText(search, "搜索");
		assertTrue(AppHost.waitToast(search.getString(R.string.not_find)));
		// A failed search leaves the list empty.
		assertEquals(0, People.rows(search).size());
	}

	@Test
	public void followAMasterFromTheMasterSearch() {
		// no screen opens the master search (flag 2); it is opened here as the friends screen opens the user search
		Activity friends = People.friends();
		// The flag extra is put as a byte, and the value 2 is what turns the screen into the
		// master search.
		friends.startActivity(new Intent(friends, SearchUserActivity.class).putExtra("flag", (byte) 2));
		Activity search = AppHost.next(false, 5000);
		// three follows two days ago: this one is the first of its day
		Config.Global.setFriendAddNum(search, 10011, 3);
		Config.Global.setFriendAddLastestTime(search, 10011, System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L);
		assertEquals("添加明师", AppHost.text(search, R.id.txtTitle));
		AppHost.type(search, R.id.etxtAccount, "了凡");
		AppHost.tapText(search, "搜索");
		assertTrue(People.waitForRow(search, "了凡法师 改过积善 关注"));
		People.tapRow(search, "了凡法师");
		assertTrue(AppHost.waitToast(search.getString(R.string.apply_add_friend_success)));
		// A successful follow closes the search screen.
		assertTrue(search.isFinishing());
		// The server must now record 10004 as following the master with id 10011.
		assertTrue(PeopleCommands.follows(10004, 10011));
		assertEquals(1, Config.Global.getFriendAddNum(search, 10011));
	}
}
