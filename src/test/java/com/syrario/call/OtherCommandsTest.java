/*
 * Runs, in one test, commands that are reached only through the service intent. Each step checks
 * the broadcast the command answers with and, where the app stores the answer, the matching data
 * provider. The steps share the logged-in app and the server's state, so their order matters: the
 * mark (1309) comes before the joined list (1319), and the two views (1321) come before the
 * statistics (1307).
 */
package com.syrario.call;

import static com.syrario.call.Calls.service;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.syrario.core.PacketDigest;
import com.syrario.data.provider.FansDataProvider;
import com.syrario.data.provider.ShareGiftDataProvider;
import com.syrario.data.provider.StarDataProvider;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.pojo.UserInfo;
import com.syrario.standin.AppHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The service's commands that no screen sends, each by its intent, as 张三 (10004). */
@RunWith(RobolectricTestRunner.class)
public class OtherCommandsTest {
	private Calls.Broadcasts seen;

	@Rule
	public final TestRule phone = AppHost.phone();

	@Before
	public void setUp() throws Exception {
		AppHost.start(Calls.ZHANG);
		// All nine actions are registered before any command is sent, so no answer can arrive
		// unheard.
		seen = Calls.Broadcasts.listen("cn.syrario.action.channel.single.recommend", "cn.syrario.action.start.list",
				"cn.syrario.action.fans.list", "cn.syrario.action.modify.email", "cn.syrario.action.inviter",
				"cn.syrario.action.share.my.join", "cn.syrario.action.share.mark", "cn.syrario.action.share.statistics",
				"cn.syrario.action.share.gift.list");
	}

	@Test
	public void commandsWithoutAScreenGetTheirAnswers() throws Exception {
		// 1003: the recommended master of channel category 1
		service(1003, "category_id", 1);
		Intent recommend = seen.next("cn.syrario.action.channel.single.recommend");
		assertEquals(1, recommend.getIntExtra("category_id", 0));
		assertEquals(10001, recommend.getIntExtra("user_id", 0));

		// 1007: the stars (masters)
		service(1007, "flag", (byte) 1);
		Intent stars = seen.next("cn.syrario.action.start.list");
		// The stars the provider lists for flag 1 must match the broadcast's count and include the
		// three ids 10001, 10002 and 10003.
		List<Integer> starIds = ids(new StarDataProvider(Calls.app()).list((byte) 1, 36, 0));
		assertEquals(starIds.size(), stars.getIntExtra("num", 0));
		assertTrue(starIds.containsAll(List.of(10001, 10002, 10003)));

		// 403: 李四 follows 张三
		service(403);
		assertEquals(1, seen.next("cn.syrario.action.fans.list").getIntExtra("num", 0));
		assertEquals(List.of(10005), ids(new FansDataProvider(Calls.app()).list()));

		// 516: the e-mail address set on the phone; another user's address is refused
		int me = PacketDigest.instance().getUserId();
		UserDataProvider users = new UserDataProvider(Calls.app());
		users.setColumnInfo(me, UserDataProvider.EMAIL, "zhangsan@syrario.example");
		service(516);
		assertEquals(1, seen.next("cn.syrario.action.modify.email").getByteExtra("status", (byte) -1));
		users.setColumnInfo(me, UserDataProvider.EMAIL, Calls.LI);
		service(516);
		assertEquals(0, seen.next("cn.syrario.action.modify.email").getByteExtra("status", (byte) -1));

		// 526: the inviter is kept once
		service(526, "user_id", 10005);
		assertEquals(1, seen.next("cn.syrario.action.inviter").getByteExtra("status", (byte) -1));
		service(526, "user_id", 10001);
		assertEquals(2, seen.next("cn.syrario.action.inviter").getByteExtra("status", (byte) -1));

		// 1319: the shares 张三 joined, after he marks one
		service(1309, "share_id", 5001, "my_score", (byte) 5);
		// Waiting for the mark broadcast makes sure the join exists before 1319 asks for the list.
		seen.next("cn.syrario.action.share.mark");
		service(1319);
		Intent joined = seen.next("cn.syrario.action.share.my.join");
		assertEquals(1, joined.getIntExtra("num", 0));

		// 1321: two views of share 5001, then its statistics (1307)
		service(1321, "share_id", 5001);
		service(1321, "share_id", 5001);
		AppHost.pass(1000); // the two clicks go out before the statistics request
		// This intent is built by hand because Calls.service only handles Integer, Long, Byte and
		// String extras; an int[] would fail its cast to String.
		Intent statistics = new Intent("cn.syrario.action.service").putExtra("command", 1307)
				.putExtra("share_id", new int[] {5001});
		Calls.app().sendBroadcast(statistics);
		// The reply holds one count per requested share id: the two views of 5001.
		assertArrayEquals(new int[] {2}, seen.next("cn.syrario.action.share.statistics").getIntArrayExtra("view_count"));

		// 823: nobody has given share 5001 a gift
		service(823, "share_id", 5001);
		assertEquals(5001, seen.next("cn.syrario.action.share.gift.list").getIntExtra("share_id", 0));
		// The gift-list broadcast echoes the share id, while the provider holds no rows for it.
		assertEquals(0, new ShareGiftDataProvider(Calls.app()).list(5001, 10, 0).size());
	}

	private static List<Integer> ids(List<UserInfo> users) {
		List<Integer> ids = new ArrayList<Integer>();
		for (UserInfo u : users) {
			ids.add(u.getUserId());
		}
		return ids;
	}
}
