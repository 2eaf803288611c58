/*
 * Checks that the app's service command 901 stores nearby users nearest first, and that commands
 * 903 and 905 set and read a bump status that the server keeps and shows to other users. Peers log
 * in with PeerClient and send their own 901 positions so the server holds them. The app's position
 * goes into Config.Global before each 901 intent. Answers arrive as broadcasts that seen collects
 * and each test takes in turn.
 */
package com.syrario.call;

import static com.syrario.call.Calls.body;
import static com.syrario.call.Calls.next;
import static com.syrario.call.Calls.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrario.data.Config;
import com.syrario.data.DatabaseHelper;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.pojo.UserInfo;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeerClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** Nearby users (901) and the bump status (903, 905) of the app (张三, 10004). */
@RunWith(RobolectricTestRunner.class)
public class NearbyBumpTest {
	/**
	 * next removes each intent it returns, so a repeated command waits for a fresh broadcast
	 * instead of matching an earlier one.
	 */
	private Calls.Broadcasts seen;

	@Rule
	public final TestRule phone = AppHost.phone();

	@Before
	public void setUp() throws Exception {
		AppHost.start(Calls.ZHANG);
		seen = Calls.Broadcasts.listen("cn.syrario.action.nearby.list", "cn.syrario.action.bump",
				"cn.syrario.action.bump.status");
	}

	@Test
	public void nearbyUsersComeNearestFirst() throws Exception {
		// three phones send their positions with their own nearby requests; 李四 has bump on
		try (PeerClient huiming = PeerClient.login("huiming@syrario.example", AppHost.PASSWORD);
				PeerClient li = PeerClient.login(Calls.LI, AppHost.PASSWORD);
				PeerClient jingxin = PeerClient.login("jingxin@syrario.example", AppHost.PASSWORD)) {
			// li turns bump on and waits for the 904 answer before sending his position, so his
			// entry carries bump 1 when the app fetches the list.
			li.send(903, body((byte) 1));
			next(li, 904);
			// All positions share longitude 116.4074, so each distance to the app at latitude
			// 39.9042 follows from the latitude gap alone, at about 111.2 km per degree: jingxin
			// 0.0018° ≈ 200 m, li 0.0090° ≈ 1000 m, huiming 0.0458° ≈ 5093 m.
			sendPosition(huiming, "116.4074", "39.9500");
			sendPosition(li, "116.4074", "39.9132");
			sendPosition(jingxin, "116.4074", "39.9060");
		}

		// 李四 is known already, with his signature, which his nearby entry leaves alone
		UserDataProvider users = new UserDataProvider(Calls.app());
		users.insertBaseInfo(10005, (byte) 1, "李四", "", "", "一心向善", (byte) 1);
		// the location the app holds, as its location listener saves it
		Config.Global.setCurrentLat(Calls.app(), "39.9042");
		Config.Global.setCurrentLon(Calls.app(), "116.4074");
		service(901);
		Intent list = seen.next("cn.syrario.action.nearby.list");
		assertEquals(3, list.getIntExtra("num", 0));
		assertTrue(list.getBooleanExtra("status", false));
		// nearbyIds reads rows in _id order, which is the order the app stored them: 200 m, 1000
		// m, then 5093 m away.
		assertEquals(List.of(10002, 10005, 10001), nearbyIds());
		assertEquals(200, users.find(10002).getDistance(), 10);
		assertEquals(1000, users.find(10005).getDistance(), 10);
		assertEquals("一心向善", users.find(10005).getSignature());
		assertEquals(5093, users.find(10001).getDistance(), 20);
		// Only 10005, whose owner sent 903 with status 1, is stored with bump 1; every other row
		// must hold 0.
		for (UserInfo u : new com.syrario.data.provider.NearbyDataProvider(Calls.app()).list(36, 0)) {
			assertEquals(u.getUserId() == 10005 ? 1 : 0, u.getBump());
		}

		// women only
		Config.Global.setChoiceSex(Calls.app(), 2);
		service(901);
		list = seen.next("cn.syrario.action.nearby.list");
		assertEquals(2, list.getIntExtra("num", 0));
		assertFalse(list.getBooleanExtra("status", true));
	}

	@Test
	public void bumpStatusIsKeptByTheServer() throws Exception {
		service(905);
		// The first 905 reads status 0. After 903 sets 1, the bump broadcast has event 1, and a
		// later 905 reads status 1 with event 0.
		assertBump(seen.next("cn.syrario.action.bump.status"), 0, 0);
		service(903, "status", (byte) 1);
		assertBump(seen.next("cn.syrario.action.bump"), 1, 1);
		service(905);
		assertBump(seen.next("cn.syrario.action.bump.status"), 1, 0);

		// another user nearby sees the app's bump status
		Config.Global.setCurrentLat(Calls.app(), "39.9042");
		Config.Global.setCurrentLon(Calls.app(), "116.4074");
		// The app's own position reaches the server first, so li's request near latitude 39.9132
		// can find 10004.
		service(901);
		seen.next("cn.syrario.action.nearby.list");
		try (PeerClient li = PeerClient.login(Calls.LI, AppHost.PASSWORD)) {
			ByteBuffer nearby = sendPosition(li, "116.4074", "39.9132");
			// Skips one byte and two 8-byte fields, then reads the first entry: a user id, one
			// byte, three strings behind 1-byte lengths, a long, two more such strings, then the
			// bump byte.
			nearby.position(1 + 8 + 8);
			assertEquals(10004, nearby.getInt());
			nearby.get();
			for (int i = 0; i < 3; i++) {
				Calls.text(nearby, nearby.get());
			}
			nearby.getLong();
			Calls.text(nearby, nearby.get());
			Calls.text(nearby, nearby.get());
			assertEquals(1, nearby.get());
		}

		service(903, "status", (byte) 0);
		assertBump(seen.next("cn.syrario.action.bump"), 0, 1);
	}

	/** A phone's nearby request (any sex, any time); the server's 902. */
	private static ByteBuffer sendPosition(PeerClient peer, String lon, String lat) throws IOException {
		// The body holds longitude and latitude as length-prefixed strings, a zero byte, two zero
		// longs, then the ints 36 and 131, all big-endian.
		peer.send(901, body(lon, lat, (byte) 0, 0L, 0L, 36, 131));
		return next(peer, 902);
	}

	private static void assertBump(Intent reply, int status, int event) {
		assertEquals(status, reply.getByteExtra("status", (byte) -1));
		assertEquals(0, reply.getIntExtra("days", -1));
		assertEquals(0, reply.getIntExtra("coin", -1));
		assertEquals(event, reply.getByteExtra("event", (byte) -1));
	}

	/** The nearby users the app stored, in the order they came. */
	private static List<Integer> nearbyIds() {
		List<Integer> ids = new ArrayList<Integer>();
		SQLiteDatabase db = DatabaseHelper.getDB(Calls.app());
		// The finally block closes the database even when the query throws.
		try (Cursor c = db.rawQuery("select user_id from nearybs order by _id", null)) {
			while (c.moveToNext()) {
				ids.add(c.getInt(0));
			}
		} finally {
			DatabaseHelper.closeDb(db);
		}
		return ids;
	}
}
