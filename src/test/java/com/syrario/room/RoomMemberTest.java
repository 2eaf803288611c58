/*
 * Follows the room's member list from the room menu: its first page, taps on this account's row
 * and another member's row, a refresh after a member leaves, and loading the rest. Two real
 * accounts plus 40 added on the server make 42 members, and the page size of 36 shapes every count
 * below.
 */
package com.syrario.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.syrario.R;
import com.syrario.activity.MasterActivity;
import com.syrario.activity.UserInfoActivity;
import com.syrario.activity.room.RoomMemberActivity;
import com.syrario.activity.room.RoomVideoActivity;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeerClient;
import com.syrario.standin.RoomCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

/** The room's members: a page, load-more, pull-to-refresh, a member's profile (job 4). */
@RunWith(RobolectricTestRunner.class)
public class RoomMemberTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	@Test
	public void membersPageLoadMoreRefreshAndProfile() throws Exception {
		MasterActivity master = Rooms.login("zhang@syrario.example");
		try (PeerClient li = Rooms.peer("li@syrario.example")) {
			assertEquals(1, Rooms.join(li, Rooms.YUANZHAO_ROOM));
			RoomVideoActivity room = Rooms.enter(master, "圆照茶室");
			// a busy room: forty more came in
			RoomCommands.crowd(AppHost.server(), Rooms.YUANZHAO_ROOM, 40);

			AppHost.tapText(room, "菜单");
			AppHost.tapInPopup("参与人");
			RoomMemberActivity members = (RoomMemberActivity) AppHost.next(false, 5000);
			ListView list = (ListView) members.findViewById(R.id.list);
			// The first page holds 36 of the 42 members; the header counts all 42 against the
			// room's limit of 100.
			assertTrue(AppHost.waitFor(() -> AppHost.rows(list, "").size() == 36, 10000));
			assertTrue(AppHost.waitFor(() -> "参与人(42/100)".equals(AppHost.text(members, R.id.txtMember)), 10000));
			assertTrue(AppHost.rows(list, "").contains("李四平常心"));
			// Row texts are the name followed by the signature, so 张三随喜 is this account with its
			// signature 随喜.
			assertTrue(AppHost.rows(list, "").contains("张三随喜"));

			// my own row, then another member's profile
			Rooms.tapRow(members, "张三");
			// Tapping this account's own row only shows a toast; tapping another member's row
			// opens that member's profile.
			assertTrue(AppHost.waitToast("这是您自己的帐号"));
			Rooms.tapRow(members, "李四");
			UserInfoActivity profile = (UserInfoActivity) AppHost.next(false, 5000);
			assertEquals(10005, profile.getIntent().getIntExtra("user_id", 0));

			// 李四 leaves; pulling the list down shows the room as it is now
			li.send(703, ByteBuffer.allocate(4).putInt(Rooms.YUANZHAO_ROOM).array());
			AppHost.pullDown(list);
			assertTrue(AppHost.waitFor(() -> AppHost.rows(list, "").size() == 36
					&& !AppHost.rows(list, "").contains("李四平常心"), 10000));
			assertTrue(AppHost.rows(list, "").contains("张三随喜"));

			// the rest below the first page
			AppHost.loadMore(list);
			// With the peer gone, 41 members remain, so loading more adds the last 5 to the 36.
			assertTrue(AppHost.waitFor(() -> AppHost.rows(list, "").size() == 41, 10000));
		}
	}
}
