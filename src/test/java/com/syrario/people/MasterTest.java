/*
 * Robolectric tests drive the masters screen after logging in as People.ZHANG, with each test
 * starting its own screen under the phone rule. They cover the masters list, the rooms and sutras
 * tabs, and tapping one's own row. The list fills from server replies asynchronously, so every
 * check of rows or texts first polls through AppHost.waitFor or People.waitForRow with a timeout.
 * AppHost.server() counts the requests of each command code, which shows that a pull-down really
 * reached the server.
 */
package com.syrario.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syrario.R;
import com.syrario.activity.SutraActivity;
import com.syrario.activity.UserInfoActivity;
import com.syrario.standin.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The masters screen's three tabs: masters, rooms, sutras. */
@RunWith(RobolectricTestRunner.class)
public class MasterTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	@Test
	public void mastersPageByPullAndMoreAndOpenAProfile() {
		Activity master = AppHost.start(People.ZHANG);
		assertTrue(People.waitForRow(master, "慧明法师"));
		assertTrue(People.rows(master).toString(), People.rows(master).get(0).contains("出家三十年"));
		assertEquals(6, People.rows(master).size());
		// The command 1001 count is taken after the first page has loaded, so the pull-down below
		// must raise it by exactly one.
		int asked = AppHost.server().count(1001);

		AppHost.pullDown(master.findViewById(R.id.list));
		// The hint is read straight after the pull, while the refresh is still pending; the next
		// line waits up to 10 seconds for it to return to the pull hint, which marks the refresh
		// as finished.
		assertEquals("正在加载…", AppHost.text(master, R.id.xlistview_header_hint_textview));
		assertTrue(AppHost.waitFor(() -> "下拉刷新".equals(AppHost.text(master, R.id.xlistview_header_hint_textview)), 10000));
		assertEquals(asked + 1, AppHost.server().count(1001));
		// A refresh replaces the rows rather than appending to them, so the count stays at 6 after
		// one more request.
		assertEquals(6, People.rows(master).size());

		AppHost.loadMore(master.findViewById(R.id.list));
		assertTrue(People.waitForRow(master, "慧远法师"));
		// Load-more appends to the six rows instead of replacing them, so here it adds exactly one
		// row.
		assertEquals(7, People.rows(master).size());
		assertFalse(People.rows(master).toString().contains("了凡法师"));

		People.tapRow(master, "净心法师");
		// next(false, 10000) waits for the next started activity; the profile's name then arrives
		// from the server, so it is polled.
		Activity profile = AppHost.next(false, 10000);
		assertTrue(profile instanceof UserInfoActivity);
		assertTrue(AppHost.waitFor(() -> "净心法师".equals(AppHost.text(profile, R.id.txtName)), 10000));
	}

	@Test
	public void roomsShowTheirLiveStatusAndMembers() {
		Activity master = AppHost.start(People.ZHANG);
		AppHost.tapText(master, "梵境");
		assertTrue(People.waitForRow(master, "圆照茶室"));
		// Besides showing its rows, the rooms tab must have sent at least one command 718 request
		// before the rows' status texts are checked.
		assertTrue(AppHost.waitFor(() -> AppHost.server().count(718) > 0, 10000));
		// Each room row carries a status word and its members over its capacity, for example 0 of
		// 50.
		assertTrue(People.rows(master).toString(), People.rows(master).get(0).contains("活动中 0/50"));
		assertTrue(People.rows(master).get(1).contains("未开始 0/2"));
	}

	@Test
	public void sutrasListAndOneOpens() {
		Activity master = AppHost.start(People.ZHANG);
		AppHost.tapText(master, "经藏");
		assertTrue(People.waitForRow(master, "大悲咒"));
		assertTrue(People.rows(master).toString(), People.rows(master).get(0).contains("大悲咒 未修行"));
		People.tapRow(master, "心经");
		// SutraActivity is not run; only the intent it would start with is inspected, and the
		// default of 0 for sutra_id makes a missing extra fail.
		Intent started = AppHost.started();
		assertNotNull(started);
		assertEquals(SutraActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(3001, started.getIntExtra("sutra_id", 0));
	}

	@Test
	public void ownRowSaysItIsMine() {
		Activity master = AppHost.start("huiming@syrario.example");
		assertTrue(People.waitForRow(master, "慧明法师"));
		People.tapRow(master, "慧明法师");
		// Tapping one's own row shows this toast instead of opening a profile.
		assertEquals(master.getString(R.string.is_my_id), AppHost.toast());
		// waitFor returns false after 300 ms when the condition never holds, so this proves that
		// no activity was started.
		assertFalse(AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 300));
	}
}
