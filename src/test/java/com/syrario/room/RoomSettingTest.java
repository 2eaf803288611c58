/*
 * The room's host edits the room's name, description and logo from the room menu, while a peer in
 * the room reads each change from the 712 record the server pushes. The text fields are saved and
 * checked in the record first. Then a gallery picture goes through the picture screen, and the
 * next record must carry a new logo address. skipToName keeps the parse of both records aligned.
 */
package com.syrario.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrario.R;
import com.syrario.activity.MasterActivity;
import com.syrario.activity.PictureHandleActivity;
import com.syrario.activity.room.RoomInfoSettingActivity;
import com.syrario.activity.room.RoomVideoActivity;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeerClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The host changes the room's name, description and logo; the others in the room get the change (job 5). */
@RunWith(RobolectricTestRunner.class)
public class RoomSettingTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	@Test
	public void hostChangesNameDescriptionAndLogo() throws Exception {
		MasterActivity master = Rooms.login("huiming@syrario.example");
		RoomVideoActivity room = Rooms.enter(master, "慧明禅堂");
		try (PeerClient li = Rooms.peer("li@syrario.example")) {
			assertEquals(1, Rooms.join(li, Rooms.HUIMING_ROOM));

			RoomInfoSettingActivity settings = openSettings(room);
			assertEquals("慧明禅堂", AppHost.text(settings, R.id.etxtName));
			assertEquals("每日晚课 共修", AppHost.text(settings, R.id.etxtIntroduce));
			// no description
			AppHost.type(settings, R.id.etxtIntroduce, "");
			AppHost.tapText(settings, "保存");
			assertTrue(AppHost.waitToast("请输入房间简介"));

			AppHost.type(settings, R.id.etxtName, "慧明禅堂·晚课");
			AppHost.type(settings, R.id.etxtIntroduce, "每晚七点 共修");
			AppHost.tapText(settings, "保存");
			assertTrue(AppHost.waitToast("房间资料已修改"));
			assertTrue(settings.isFinishing());
			ByteBuffer info = ByteBuffer.wrap(li.next(712, 5000));
			assertEquals(Rooms.HUIMING_ROOM, info.getInt());
			skipToName(info);
			// The name is followed by a string that is skipped, then the logo, then the
			// description.
			assertEquals("慧明禅堂·晚课", Rooms.str(info, 1));
			Rooms.str(info, 1);
			String oldLogo = Rooms.str(info, 1);
			assertEquals("每晚七点 共修", Rooms.str(info, 2));

			// the logo: a picture from the phone's gallery, confirmed on the picture screen
			settings = openSettings(room);
			AppHost.tap(settings, R.id.imgRoomLogo);
			// Item 1 of the chooser is the gallery; the picture is copied into the app's cache
			// before it is picked.
			AppHost.tapDialogItem(1);
			File picked = new File(settings.getCacheDir(), "lotus.png");
			Files.copy(new File("stubs/server/media/room2.png").toPath(), picked.toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			AppHost.pickPicture(settings, picked);
			PictureHandleActivity picture = (PictureHandleActivity) AppHost.next(false, 5000);
			AppHost.tapText(picture, "确 定");
			// The picture screen's result goes back to the settings screen, which must then show
			// the logo toast.
			AppHost.deliverResult(settings, picture);
			assertTrue(AppHost.waitToast("房间图标已修改"));
			info = ByteBuffer.wrap(li.next(712, 10000));
			info.getInt();
			skipToName(info);
			assertEquals("慧明禅堂·晚课", Rooms.str(info, 1));
			Rooms.str(info, 1);
			String logo = Rooms.str(info, 1);
			// The new logo must be a file on the local server and must differ from the logo in the
			// first record.
			assertTrue(logo.startsWith("http://127.0.0.1:9680/files/") && !logo.equals(oldLogo));
		}
	}

	/** From the room's menu, "房间设置". */
	private static RoomInfoSettingActivity openSettings(RoomVideoActivity room) {
		AppHost.tapText(room, "菜单");
		AppHost.tapInPopup("房间设置");
		// next waits up to 5 seconds for the settings screen to start.
		return (RoomInfoSettingActivity) AppHost.next(false, 5000);
	}

	/** 712 after the room id: version, category, members, most, live status, host, master id. */
	private static void skipToName(ByteBuffer info) {
		info.getShort();
		info.getInt();
		info.getInt();
		info.getInt();
		info.get();
		// Checking the host id 10001 between the fields catches a parse that has drifted; the
		// string after it is skipped.
		assertEquals(10001, info.getInt());
		Rooms.str(info, 1);
	}
}
