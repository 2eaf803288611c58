/*
 * Tests another user's profile, reached through the friends screen's user search. Following sends
 * a request that a peer client, logged in as that user, receives as packet 110 and accepts with
 * 417. After that the server holds the follow in both directions and the local FriendDataProvider
 * lists the user as a friend. Unfollowing, then blocking and unblocking through the options menu,
 * are checked on the server through PeopleCommands. Reporting ends in a prefilled chat intent to
 * the service account.
 */
package com.syrario.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.syrario.R;
import com.syrario.activity.ChatActivity;
import com.syrario.activity.UserInfoActivity;
import com.syrario.activity.setting.ReportActivity;
import com.syrario.packet.parser.ChatStyleMsgParser;
import com.syrario.packet.server.ChatRspMsg;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeerClient;
import com.syrario.standin.PeopleCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

/** Another user's profile: follow (a request he accepts), unfollow, block and unblock, report. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	/** From the friends screen's search: the profile of the user found by the name. */
	private static Activity profile(Activity search, String name) {
		// Taps the found row, checks that a UserInfoActivity opened, and waits until the profile
		// shows the name, which arrives from the server.
		People.tapRow(search, name);
		Activity profile = AppHost.next(false, 5000);
		assertTrue(profile instanceof UserInfoActivity);
		assertTrue(AppHost.waitFor(() -> name.equals(AppHost.text(profile, R.id.txtName)), 10000));
		return profile;
	}

	@Test
	public void followUnfollowBlockAndReport() throws Exception {
		Activity friends = People.friends();
		AppHost.tapText(friends, "添加好友");
		Activity search = AppHost.next(false, 5000);
		AppHost.type(search, R.id.etxtAccount, "王五");
		AppHost.tapText(search, "搜索");
		assertTrue(People.waitForRow(search, "王五"));
		Activity wangProfile = profile(search, "王五");
		assertEquals("一心向善", AppHost.text(wangProfile, R.id.txtUserSignature));
		assertEquals("功德值：0", AppHost.text(wangProfile, R.id.txtMeritValue));
		// btnSupport stays hidden on this user's profile.
		assertEquals(View.GONE, wangProfile.findViewById(R.id.btnSupport).getVisibility());

		// The peer logs in before the follow tap so it is online to receive the request.
		try (PeerClient wang = PeerClient.login(People.WANG, AppHost.PASSWORD)) {
			AppHost.tapText(wangProfile, "关注");
			assertTrue(AppHost.waitToast(wangProfile.getString(R.string.apply_add_friend_success)));
			// The request reaches the peer as a 110 packet, which ChatStyleMsgParser turns into a
			// ChatRspMsg carrying the sender id, a content type and the content.
			ChatRspMsg request = (ChatRspMsg) new ChatStyleMsgParser().Parser(wang.next(110, 10000));
			assertEquals(10004, request.getSourceUserId());
			assertEquals(14, request.getContentType());
			assertEquals("2", request.getContent());
			// Until the request is accepted the server records no follow.
			assertFalse(PeopleCommands.follows(10004, 10006));

			// The acceptance carries the requester's id as a 4-byte big-endian int, and the first
			// byte of the 418 reply is 1 on success.
			wang.send(417, ByteBuffer.allocate(4).putInt(10004).array());
			assertEquals(1, wang.next(418, 10000)[0]);
			assertTrue(PeopleCommands.follows(10004, 10006) && PeopleCommands.follows(10006, 10004));
			// The app learns of the acceptance asynchronously, so the local friend store is
			// polled.
			assertTrue(AppHost.waitFor(() -> new com.syrario.data.provider.FriendDataProvider(wangProfile).isFriend(10006), 10000));
		}
		// The profile is closed and reopened so the follow button is built from the new state.
		AppHost.tapText(wangProfile, "返回");
		Activity again = profile(search, "王五");
		assertEquals("取消关注", AppHost.text(again, R.id.btnAttention));

		AppHost.tapText(again, "取消关注");
		// Unfollowing asks for confirmation first.
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(AppHost.waitToast(again.getString(R.string.delete_friend_success)));
		assertEquals("关注", AppHost.text(again, R.id.btnAttention));
		// Unfollowing removes the follow in both directions on the server.
		assertFalse(PeopleCommands.follows(10004, 10006) || PeopleCommands.follows(10006, 10004));

		AppHost.tap(again, R.id.imgMenu);
		// Menu item 1 toggles the block: the first click adds it and a second click removes it.
		shadowOf(again).clickMenuItem(1);
		assertTrue(AppHost.waitToast(again.getString(R.string.add_black_success)));
		assertTrue(PeopleCommands.blocks(10004, 10006));
		shadowOf(again).clickMenuItem(1);
		assertTrue(AppHost.waitToast(again.getString(R.string.remove_black_success)));
		assertFalse(PeopleCommands.blocks(10004, 10006));

		// Menu item 2 opens the report screen.
		shadowOf(again).clickMenuItem(2);
		Activity report = AppHost.next(false, 5000);
		assertTrue(report instanceof ReportActivity);
		AppHost.tapText(report, "确定");
		// Confirming without choosing a reason only shows a toast.
		assertEquals(report.getString(R.string.report_null), AppHost.toast());
		AppHost.tapText(report, "色情暴力");
		AppHost.tapText(report, "确定");
		// The report is sent as a chat to the service account, 10000, with content that joins the
		// user's name and the chosen reason.
		Intent chat = AppHost.started();
		assertNotNull(chat);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(10000, chat.getIntExtra("user_id", 0));
		assertEquals("我举报王五色情暴力", chat.getStringExtra("content"));
	}
}
