/*
 * Checks leaving the room two ways. The first follows the host from the menu and then presses
 * BACK, which asks before sending the exit. The second has the host remove this account. A peer
 * account watches the room's member list to confirm the exit reached the server.
 */
package com.syrario.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.syrario.activity.MasterActivity;
import com.syrario.activity.room.RoomVideoActivity;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeerClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

/** Following the host from the room's menu and leaving the room (job 6); being sent out. */
@RunWith(RobolectricTestRunner.class)
public class RoomMenuTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	@Test
	public void followTheHostThenLeave() throws Exception {
		MasterActivity master = Rooms.login("zhang@syrario.example");
		RoomVideoActivity room = Rooms.enter(master, "慧明禅堂");
		try (PeerClient li = Rooms.peer("li@syrario.example")) {
			AppHost.tapText(room, "菜单");
			AppHost.tapInPopup("关注");
			assertTrue(AppHost.waitToast("关注成功"));

			// BACK asks first; leaving sends the exit and closes the screen
			room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			AppHost.idle(java.time.Duration.ZERO);
			assertFalse(room.isFinishing());
			assertEquals("确定要退出房间吗？", org.robolectric.Shadows.shadowOf(AppHost.dialog()).getMessage());
			AppHost.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
			assertTrue(room.isFinishing());
			// The member list is polled from the peer until id 10004 is gone. The lambda cannot
			// throw the checked IOException, so it rethrows it as an AssertionError.
			assertTrue(AppHost.waitFor(() -> {
				try {
					return !Rooms.members(li, Rooms.HUIMING_ROOM).contains(10004);
				} catch (java.io.IOException e) {
					throw new AssertionError(e);
				}
			}, 10000));
		}
	}

	@Test
	public void theHostSendsMeOut() throws Exception {
		MasterActivity master = Rooms.login("zhang@syrario.example");
		RoomVideoActivity room = Rooms.enter(master, "慧明禅堂");
		try (PeerClient huiming = Rooms.peer("huiming@syrario.example")) {
			// The host's peer sends a 411 naming id 10004; the app must toast the host's name and
			// close the room.
			huiming.send(411, ByteBuffer.allocate(4).putInt(10004).array());
			assertTrue(AppHost.waitToast("慧明法师将您请出了房间"));
			assertTrue(room.isFinishing());
		}
	}
}
