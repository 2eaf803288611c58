package com.syrario.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.syrario.R;
import com.syrario.activity.share.RealizeActivity;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeerClient;
import com.syrario.standin.ShareCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 4: the realize feed from the bottom menu, pull-to-refresh, load-more, the new-realize badge. */
@RunWith(RobolectricTestRunner.class)
public class RealizeFeedTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	@Test
	public void feedShowsNewestSharesLoadsMoreAndRefreshes() throws Exception {
		Activity feed = Shares.openFeed(AppHost.start("zhang@syrario.example"));
		assertTrue(feed instanceof RealizeActivity);
		ListView list = (ListView) feed.findViewById(R.id.list);
		// The first page holds six rows.
		assertTrue(Shares.waitRows(list, 6));
		List<String> rows = Shares.rows(list);
		assertTrue(rows.get(0), rows.get(0).startsWith("净心法师 抄经一页。"));
		assertTrue(rows.get(1), rows.get(1).startsWith("张三 午斋两道素菜。"));

		AppHost.loadMore(list);
		// Load-more appends two rows, eight in all, the last one the oldest share.
		assertTrue(Shares.waitRows(list, 8));
		assertTrue(Shares.rows(list).get(7).startsWith("慧明法师 晨起坐禅，心如止水。"));

		// 李四 publishes; the pull brings the feed up to date
		try (PeerClient li = PeerClient.login("li@syrario.example", "123456")) {
			li.send(1326, Shares.releaseBody((byte) 1, "http://127.0.0.1:9680/files/share5004.png", "",
					"山中听雨。", "生活", (byte) 1));
			// Waiting until the server holds 10005's second share keeps the pull below from
			// running before the release is stored.
			assertTrue(AppHost.waitFor(() -> ShareCommands.sharesOf(10005).size() == 2, 5000));
		}
		AppHost.pullDown(list);
		assertTrue(AppHost.waitFor(() -> Shares.rows(list).get(0).startsWith("李四 山中听雨。"), 10000));
		// The pull replaces the list with a first page again: six rows, not the eight loaded plus
		// one new.
		assertEquals(6, Shares.rows(list).size());
	}

	@Test
	public void anotherUsersShareLightsTheBadge() throws Exception {
		Activity master = AppHost.start("zhang@syrario.example");
		View badge = master.findViewById(R.id.newRealize);
		// 张三 follows 慧明法师: his share is for 张三 too
		try (PeerClient huiming = PeerClient.login("huiming@syrario.example", "123456")) {
			// Not asserted: the wait gives the masters screen badge up to three seconds before the
			// feed is opened.
			AppHost.waitFor(() -> badge.getVisibility() == View.VISIBLE, 3000);
			Activity feed = Shares.openFeed(master);
			// Opening the feed clears the badge on the masters screen.
			assertEquals(View.GONE, badge.getVisibility());
			ListView list = (ListView) feed.findViewById(R.id.list);
			assertTrue(Shares.waitRows(list, 6));
			huiming.send(1326, Shares.releaseBody((byte) 1, "http://127.0.0.1:9680/files/share5001.png", "",
					"月下经行。", "禅修", (byte) 1));
			View feedBadge = feed.findViewById(R.id.newRealize);
			// The new share lights the badge on the feed itself.
			assertTrue(AppHost.waitFor(() -> feedBadge.getVisibility() == View.VISIBLE, 10000));
			AppHost.pullDown(list);
			assertTrue(AppHost.waitFor(() -> Shares.rows(list).get(0).startsWith("慧明法师 月下经行。"), 10000));
		}
	}
}
