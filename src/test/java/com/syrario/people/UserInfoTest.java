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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;

/** Another user's profile: follow (a request he accepts), unfollow, block and unblock, report. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@After
	public void tearDown() {
		AppHost.tearDown();
	}

	/** From the friends screen's search: the profile of the user found by the name. */
	private static Activity profile(Activity search, String name) {
		People.tapRow(search, name);
		Activity profile = AppHost.next(false, 5000);
		assertTrue(profile instanceof UserInfoActivity);
		assertTrue(AppHost.waitFor(() -> name.equals(People.text(profile, R.id.txtName)), 10000));
		return profile;
	}

	@Test
	public void followUnfollowBlockAndReport() throws Exception {
		Activity master = People.login(People.ZHANG);
		AppHost.tap(master, R.id.menu_friend);
		Activity friends = AppHost.next(false, 5000);
		AppHost.tapText(friends, "添加好友");
		Activity search = AppHost.next(false, 5000);
		AppHost.type(search, R.id.etxtAccount, "王五");
		AppHost.tapText(search, "搜索");
		assertTrue(People.waitForRow(search, "王五"));
		Activity wangProfile = profile(search, "王五");
		assertEquals("一心向善", People.text(wangProfile, R.id.txtUserSignature));
		assertEquals("功德值：0", People.text(wangProfile, R.id.txtMeritValue));
		assertEquals(View.GONE, wangProfile.findViewById(R.id.btnSupport).getVisibility());

		try (PeerClient wang = PeerClient.login(People.WANG, People.PASSWORD)) {
			AppHost.tapText(wangProfile, "关注");
			assertTrue(AppHost.waitFor(() -> wangProfile.getString(R.string.apply_add_friend_success).equals(AppHost.toast()), 10000));
			ChatRspMsg request = (ChatRspMsg) new ChatStyleMsgParser().Parser(wang.next(110, 10000));
			assertEquals(10004, request.getSourceUserId());
			assertEquals(14, request.getContentType());
			assertEquals("2", request.getContent());
			assertFalse(PeopleCommands.follows(10004, 10006));

			wang.send(417, ByteBuffer.allocate(4).putInt(10004).array());
			assertEquals(1, wang.next(418, 10000)[0]);
			assertTrue(PeopleCommands.follows(10004, 10006) && PeopleCommands.follows(10006, 10004));
			assertTrue(AppHost.waitFor(() -> new com.syrario.data.provider.FriendDataProvider(wangProfile).isFriend(10006), 10000));
		}
		AppHost.tapText(wangProfile, "返回");
		Activity again = profile(search, "王五");
		assertEquals("取消关注", People.text(again, R.id.btnAttention));

		AppHost.tapText(again, "取消关注");
		People.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(AppHost.waitFor(() -> again.getString(R.string.delete_friend_success).equals(AppHost.toast()), 10000));
		assertEquals("关注", People.text(again, R.id.btnAttention));
		assertFalse(PeopleCommands.follows(10004, 10006) || PeopleCommands.follows(10006, 10004));

		AppHost.tap(again, R.id.imgMenu);
		shadowOf(again).clickMenuItem(1);
		assertTrue(AppHost.waitFor(() -> again.getString(R.string.add_black_success).equals(AppHost.toast()), 10000));
		assertTrue(PeopleCommands.blocks(10004, 10006));
		shadowOf(again).clickMenuItem(1);
		assertTrue(AppHost.waitFor(() -> again.getString(R.string.remove_black_success).equals(AppHost.toast()), 10000));
		assertFalse(PeopleCommands.blocks(10004, 10006));

		shadowOf(again).clickMenuItem(2);
		Activity report = AppHost.next(false, 5000);
		assertTrue(report instanceof ReportActivity);
		AppHost.tapText(report, "确定");
		assertEquals(report.getString(R.string.report_null), AppHost.toast());
		AppHost.tapText(report, "色情暴力");
		AppHost.tapText(report, "确定");
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(chat);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(10000, chat.getIntExtra("user_id", 0));
		assertEquals("我举报王五色情暴力", chat.getStringExtra("content"));
	}
}
