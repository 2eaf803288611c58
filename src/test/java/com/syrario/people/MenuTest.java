/*
 * Tests the bottom menu shared by the main screens. The tab helper checks each switch: the old
 * screen finishes with a fade, and the new one opens with its own button selected and disabled.
 * Two peer clients, logged in as other seeded users, send raw packets to the server so that the
 * masters screen shows its conversation and realization badges. The test then follows the
 * conversation badge onto the friends screen and checks that opening the realizations tab hides
 * the realization badge. The realizations and "me" tabs are checked only through the intents they
 * start.
 */
package com.syrario.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syrario.R;
import com.syrario.activity.FriendActivity;
import com.syrario.activity.MasterActivity;
import com.syrario.activity.MessageActivity;
import com.syrario.activity.PersonalInfoActivity;
import com.syrario.activity.share.RealizeActivity;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeerClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** The bottom menu: switching tabs, and the unread and new-realization badges. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	/**
	 * Taps the button, asserts that the current screen finishes with the fade_in enter animation,
	 * waits up to 5 seconds for the next screen, and checks its class and that the same button is
	 * selected there; the new screen is returned for chaining.
	 */
	private static Activity tab(Activity from, int button, Class<?> expected) {
		AppHost.tap(from, button);
		assertTrue(from.isFinishing());
		assertEquals(android.R.anim.fade_in, shadowOf(from).getPendingTransitionEnterAnimationResourceId());
		Activity to = AppHost.next(false, 5000);
		assertEquals(expected, to.getClass());
		assertTrue(to.findViewById(button).isSelected());
		return to;
	}

	@Test
	public void tabsSwitchAndTheBadgesShow() throws Exception {
		Activity master = AppHost.start(People.ZHANG);
		assertTrue(master.findViewById(R.id.menu_master).isSelected());
		assertEquals(View.GONE, master.findViewById(R.id.newTalks).getVisibility());
		// The try-with-resources block closes both peer connections before the tabs are switched.
		try (PeerClient wang = PeerClient.login(People.WANG, AppHost.PASSWORD);
				PeerClient li = PeerClient.login(People.LI, AppHost.PASSWORD)) {
			// a friend request: a new conversation
			byte[] account = "10004".getBytes(StandardCharsets.UTF_8);
			// The payload is one byte 3, one length byte, then the UTF-8 account; for "10004" that
			// is 1 + 1 + 5 = 7 bytes, which is exactly what is allocated.
			wang.send(405, ByteBuffer.allocate(2 + account.length).put((byte) 3).put((byte) account.length).put(account).array());
			assertTrue(AppHost.waitFor(() -> master.findViewById(R.id.newTalks).getVisibility() == View.VISIBLE, 10000));
			// a friend publishes a photo share (1326): a new realization (the seed's shares of others are new too)
			byte[] photo = "http://127.0.0.1:9680/files/room1.png".getBytes(StandardCharsets.UTF_8);
			// The allocation adds up every put: 8 for the long, 1 byte, 2 for the length, the URL
			// bytes, 1 byte, 12 for three ints, 2 for the short and 2 final bytes. With the wrong
			// size, array() would either carry trailing zeros or the puts would overflow the
			// buffer.
			li.send(1326, ByteBuffer.allocate(8 + 1 + 2 + photo.length + 1 + 12 + 2 + 1 + 1).putLong(1).put((byte) 1)
					.putShort((short) photo.length).put(photo).put((byte) 0).putInt(100).putInt(100).putInt(0)
					.putShort((short) 0).put((byte) 0).put((byte) 1).array());
			// The realization badge only counts as proof once it turns visible, so it is polled
			// for up to 10 seconds.
			assertTrue(AppHost.waitFor(() -> master.findViewById(R.id.newRealize).getVisibility() == View.VISIBLE, 10000));
		}

		Activity friends = tab(master, R.id.menu_friend, FriendActivity.class);
		// The current tab's own button is disabled on its screen, so tapping it again does
		// nothing.
		assertFalse(friends.findViewById(R.id.menu_friend).isEnabled());
		// The conversation badge raised on the masters screen also shows on the newly opened
		// friends screen.
		assertEquals(View.VISIBLE, friends.findViewById(R.id.newTalks).getVisibility());
		Activity messages = tab(friends, R.id.menu_message, MessageActivity.class);
		assertFalse(messages.findViewById(R.id.menu_message).isEnabled());
		Activity again = tab(messages, R.id.menu_master, MasterActivity.class);

		// the realizations and "me" tabs (their screens are the share and profile screens')
		AppHost.tap(again, R.id.menu_realize);
		// Tapping the realizations tab clears the badge on the screen that stays open.
		assertEquals(View.GONE, again.findViewById(R.id.newRealize).getVisibility());
		assertStarted(RealizeActivity.class);
		AppHost.tap(again, R.id.menu_me);
		assertStarted(PersonalInfoActivity.class);
	}

	/**
	 * A null intent from AppHost.started() fails here as a NullPointerException rather than as an
	 * assertion failure.
	 */
	private static void assertStarted(Class<?> screen) {
		Intent started = AppHost.started();
		assertEquals(screen.getName(), started.getComponent().getClassName());
	}
}
