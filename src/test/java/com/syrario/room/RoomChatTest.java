/*
 * Tests room chat between this app and a second account connected through a PeerClient. The app's
 * messages reach the peer as a binary 705 record, and the peer's reply shows in the app's chat
 * list with its smiley drawn as an image.
 */
package com.syrario.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.syrario.R;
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

/** Room chat between two accounts in the same room, with smileys (job 2). */
@RunWith(RobolectricTestRunner.class)
public class RoomChatTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	@Test
	public void chatWithSmileysReachesTheOtherAndBack() throws Exception {
		MasterActivity master = Rooms.login("zhang@syrario.example");
		RoomVideoActivity room = Rooms.enter(master, "慧明禅堂");
		ListView chat = (ListView) room.findViewById(R.id.list);
		try (PeerClient li = Rooms.peer("li@syrario.example")) {
			// The peer joins the same room, and join must return 1, before anything is sent.
			assertEquals(1, Rooms.join(li, Rooms.HUIMING_ROOM));

			// empty text
			AppHost.tapText(room, "发送");
			// Sending with an empty field must only show a toast.
			assertTrue(AppHost.waitToast("请输入内容"));

			// text, then a smiley from the smiley pager at the cursor
			AppHost.type(room, R.id.etxtContent, "阿弥陀佛");
			EditText input = (EditText) room.findViewById(R.id.etxtContent);
			AppHost.tapText(room, "表情");
			GridView smileys = (GridView) ((android.view.ViewGroup) room.findViewById(R.id.scrollLayout)).getChildAt(0);
			// The first smiley on the first pager page is inserted at the cursor, after the typed
			// text, as " /大笑".
			AppHost.tapItem(smileys, 0);
			assertEquals("阿弥陀佛 /大笑", input.getText().toString());
			AppHost.tapText(room, "发送");
			assertTrue(AppHost.rows(chat, "").contains("我：阿弥陀佛 /大笑"));
			// After sending, the line appears prefixed 我： and the input field is cleared.
			assertEquals("", input.getText().toString());

			// the other account gets it (705): room, sender, text type, time, name, content
			ByteBuffer got = ByteBuffer.wrap(li.next(705, 5000));
			assertEquals(Rooms.HUIMING_ROOM, got.getInt());
			assertEquals(10004, got.getInt());
			assertEquals(1, got.get());
			got.getLong();
			assertEquals("张三", Rooms.str(got, 1));
			assertEquals("阿弥陀佛 /大笑", Rooms.str(got, 2));

			// and answers
			Rooms.say(li, Rooms.HUIMING_ROOM, "随喜 /大笑");
			assertTrue(AppHost.waitFor(() -> AppHost.rows(chat, "").contains("李四：随喜 /大笑"), 10000));
			// the smiley shows as a picture in the line
			View line = chat.getAdapter().getView(chat.getAdapter().getCount() - 1, null, chat);
			CharSequence shown = ((android.widget.TextView) line.findViewById(R.id.videoWordChatContent)).getText();
			// Indexing [0] throws if the text holds no ImageSpan, so this line fails unless the
			// smiley became a picture.
			assertNotNull(((android.text.Spanned) shown).getSpans(0, shown.length(), android.text.style.ImageSpan.class)[0]);
		}
	}
}
