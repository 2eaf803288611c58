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
import com.syrario.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

/** The room's members: a page, load-more, pull-to-refresh, a member's profile (job 4). */
@RunWith(RobolectricTestRunner.class)
public class RoomMemberTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHost.setUp();
	}

	@After
	public void tearDown() {
		AppHost.tearDown();
	}

	@Test
	public void membersPageLoadMoreRefreshAndProfile() throws Exception {
		MasterActivity master = Rooms.login("zhang@syrario.example");
		try (PeerClient li = Rooms.peer("li@syrario.example")) {
			assertEquals(1, Rooms.join(li, Rooms.YUANZHAO_ROOM));
			RoomVideoActivity room = Rooms.enter(master, "圆照茶室");
			// a busy room: forty more came in
			RoomCommands.crowd(server, Rooms.YUANZHAO_ROOM, 40);

			AppHost.tapText(room, "菜单");
			Rooms.tapInPopup("参与人");
			RoomMemberActivity members = (RoomMemberActivity) AppHost.next(false, 5000);
			ListView list = (ListView) members.findViewById(R.id.list);
			assertTrue(AppHost.waitFor(() -> Rooms.rows(list).size() == 36, 10000));
			assertTrue(AppHost.waitFor(() -> "参与人(42/100)".equals(Rooms.text(members, R.id.txtMember)), 10000));
			assertTrue(Rooms.rows(list).contains("李四平常心"));
			assertTrue(Rooms.rows(list).contains("张三随喜"));

			// my own row, then another member's profile
			Rooms.tapRow(members, "张三");
			assertTrue(Rooms.toast("这是您自己的帐号"));
			Rooms.tapRow(members, "李四");
			UserInfoActivity profile = (UserInfoActivity) AppHost.next(false, 5000);
			assertEquals(10005, profile.getIntent().getIntExtra("user_id", 0));

			// 李四 leaves; pulling the list down shows the room as it is now
			li.send(703, ByteBuffer.allocate(4).putInt(Rooms.YUANZHAO_ROOM).array());
			Rooms.pullDown(list);
			assertTrue(AppHost.waitFor(() -> Rooms.rows(list).size() == 36
					&& !Rooms.rows(list).contains("李四平常心"), 10000));
			assertTrue(Rooms.rows(list).contains("张三随喜"));

			// the rest below the first page
			Rooms.scroll(list, true);
			Rooms.tapRow(members, "查看更多");
			assertTrue(AppHost.waitFor(() -> Rooms.rows(list).size() == 41, 10000));
		}
	}
}
