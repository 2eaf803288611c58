package com.syrario.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syrario.R;
import com.syrario.activity.MasterActivity;
import com.syrario.activity.room.RoomVideoActivity;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeerClient;
import com.syrario.standin.RoomCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;

/** Entering a room from the rooms tab (job 1), and the rooms one can't enter. */
@RunWith(RobolectricTestRunner.class)
public class RoomJoinTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	@Test
	public void roomOpensWithItsNameAndTheLiveStream() throws Exception {
		MasterActivity master = Rooms.login("zhang@syrario.example");
		RoomVideoActivity room = Rooms.enter(master, "慧明禅堂");

		assertEquals("慧明禅堂", AppHost.text(room, R.id.txtAnchormanName));
		// the room's description heads the chat
		assertTrue(AppHost.waitFor(() -> AppHost.find(room, "每日晚课 共修") != null, 10000));
		// the player took the stream: the stand-in video library tells the app playback started
		assertTrue(AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
				.stream().map(Intent::getAction).anyMatch("cn.syrario.action.video.play"::equals), 5000));
		try (PeerClient li = Rooms.peer("li@syrario.example")) {
			assertTrue(Rooms.members(li, Rooms.HUIMING_ROOM).contains(10004));
		}
	}

	@Test
	public void fullClosedAndForbiddenRoomsShowTheirMessages() throws Exception {
		MasterActivity master = Rooms.login("zhang@syrario.example");
		try (PeerClient jingxin = Rooms.peer("jingxin@syrario.example");
				PeerClient li = Rooms.peer("li@syrario.example");
				PeerClient huiming = Rooms.peer("huiming@syrario.example")) {
			// 净心讲堂 holds two
			assertEquals(1, Rooms.join(jingxin, Rooms.JINGXIN_ROOM));
			assertEquals(1, Rooms.join(li, Rooms.JINGXIN_ROOM));
			Rooms.tapRoom(master, "净心讲堂");
			assertTrue(AppHost.waitToast("梵境人数已满"));

			// 圆照茶室 is closed after the list showed it
			RoomCommands.close(AppHost.server(), Rooms.YUANZHAO_ROOM);
			Rooms.tapRoom(master, "圆照茶室");
			assertTrue(AppHost.waitToast("该梵境不存在"));

			// the host of 慧明禅堂 puts me on the blacklist
			huiming.send(411, ByteBuffer.allocate(4).putInt(10004).array());
			assertEquals(1, huiming.next(412, 5000)[0]);
			Rooms.tapRoom(master, "慧明禅堂");
			assertTrue(AppHost.waitToast("您已被禁止进入该梵境"));
		}
		assertNull(AppHost.started());
	}
}
