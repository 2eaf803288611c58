/*
 * Tests the conversation list. Two peers, a seeded user and the service account, each send a
 * friend request to user 10004, and the ask helper blocks on each 406 reply so that the requests
 * reach the server in a known order. The list is then checked for newest-first order and for how
 * each row is named. It also checks that tapping a row opens a chat, that clearing one
 * conversation keeps its row but drops the request text, and that deleting the other conversation
 * removes its row.
 */
package com.syrario.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.syrario.R;
import com.syrario.activity.ChatActivity;
import com.syrario.activity.MessageActivity;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeerClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** The conversation list: newest first, the service account, delete one, clear one. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	/** 405 from a peer: a friend request to the user with that id. */
	private static void ask(PeerClient from, int userId) throws Exception {
		// The payload is the same as the menu test's: byte 3, the length byte, then the id's
		// decimal digits in UTF-8.
		byte[] account = String.valueOf(userId).getBytes(StandardCharsets.UTF_8);
		from.send(405, ByteBuffer.allocate(2 + account.length).put((byte) 3).put((byte) account.length).put(account).array());
		// from.next waits up to 10 seconds for a 406 packet; null means no reply came, which fails
		// the step.
		assertNotNull(from.next(406, 10000));
	}

	@Test
	public void conversationsNewestFirstDeleteAndClear() throws Exception {
		Activity master = AppHost.start(People.ZHANG);
		try (PeerClient wang = PeerClient.login(People.WANG, AppHost.PASSWORD);
				PeerClient service = PeerClient.login("service@syrario.example", "service10000")) {
			ask(wang, 10004);
			// The first request is waited on through the badge before the second is sent, so the
			// service account's request is surely the newer one.
			assertTrue(AppHost.waitFor(() -> master.findViewById(R.id.newTalks).getVisibility() == android.view.View.VISIBLE, 10000));
			ask(service, 10004);
		}
		AppHost.tap(master, R.id.menu_message);
		Activity messages = AppHost.next(false, 5000);
		assertTrue(messages instanceof MessageActivity);
		// One row per requesting peer; the list may fill after the screen opens, so the count is
		// polled.
		assertTrue(AppHost.waitFor(() -> People.rows(messages).size() == 2, 10000));
		// Newest first: the service account's request, sent second, heads the list.
		assertTrue(People.rows(messages).toString(), People.rows(messages).get(0).startsWith("菩提行愿客服"));
		assertTrue(People.rows(messages).toString(), People.rows(messages).get(0).contains("[加好友]"));
		// a stranger with no stored profile is named by the id
		assertTrue(People.rows(messages).toString(), People.rows(messages).get(1).startsWith("10006"));

		People.tapRow(messages, "菩提行愿客服");
		Intent chat = AppHost.started();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// A chat with the service account is started with its id, 10000, as user_id.
		assertEquals(10000, chat.getIntExtra("user_id", 0));

		People.longPressRow(messages, "菩提行愿客服");
		// The long-press dialog is titled with a name different from the row's label.
		assertEquals("示例客服", shadowOf(AppHost.dialog()).getTitle().toString());
		// Item 1 clears the records; its confirmation has to be accepted before anything changes.
		AppHost.tapDialogItem(1);
		assertEquals("你确定要清空对话记录", shadowOf(AppHost.dialog()).getMessage().toString());
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, People.rows(messages).size());
		for (String row : People.rows(messages)) {
			// After clearing, the service row no longer shows the request tag while the other row
			// still does: exactly one of the two holds for each row.
			assertEquals(row, row.startsWith("菩提行愿客服"), !row.contains("[加好友]"));
		}

		People.longPressRow(messages, "[加好友]");
		assertEquals("10006", shadowOf(AppHost.dialog()).getTitle().toString());
		// Item 0 deletes the whole conversation, so one row is left.
		AppHost.tapDialogItem(0);
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, People.rows(messages).size());
		assertTrue(People.rows(messages).get(0).startsWith("菩提行愿客服"));
	}
}
