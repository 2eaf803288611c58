/*
 * Sends a lotus gift in both directions and checks what it costs. The app's gift reaches a peer as
 * an 805 record, and the peer's own gift plays in the app with a chat line. A gift the account
 * cannot pay for brings up the recharge prompt. Coins are set directly on the server accounts
 * before the app starts, and giveLotus is reused for both of the app's gifts.
 */
package com.syrario.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.GridView;
import android.widget.ListView;

import com.syrario.R;
import com.syrario.activity.MasterActivity;
import com.syrario.activity.RechargeActivity;
import com.syrario.activity.room.RoomVideoActivity;
import com.syrario.pojo.GiftInfo;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeerClient;
import com.syrario.widget.GiftView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

/** Giving a gift in the room; the others see it played and a chat line (job 3); too few coins. */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftTest {
	/**
	 * The gift id of 莲花, matched against the last field of the peer's 805 record.
	 */
	private static final int LOTUS = 4001;

	@Rule
	public final TestRule phone = AppHost.phone();

	@Test
	public void giftsGoBothWaysAndTooFewCoinsAsksToRecharge() throws Exception {
		// Seeds both balances; the first gift takes 100 down to 90, so one lotus costs 10.
		AppHost.server().account(10004).coin = 100;
		AppHost.server().account(10005).coin = 20;
		MasterActivity master = Rooms.login("zhang@syrario.example");
		RoomVideoActivity room = Rooms.enter(master, "慧明禅堂");
		ListView chat = (ListView) room.findViewById(R.id.list);
		try (PeerClient li = Rooms.peer("li@syrario.example")) {
			assertEquals(1, Rooms.join(li, Rooms.HUIMING_ROOM));

			// one lotus from the gift strip
			giveLotus(room);
			assertTrue(AppHost.waitToast("赠送礼物成功"));
			assertTrue(AppHost.rows(chat, "").contains("我：给活动供养了1朵\"莲花\""));
			assertEquals(90, AppHost.server().account(10004).coin);
			// the other viewer gets it (805): record, count, room, giver, giver's name, gift
			ByteBuffer got = ByteBuffer.wrap(li.next(805, 5000));
			// The 8-byte record field is discarded; the count, room, giver, name and gift id
			// follow in that order.
			got.getLong();
			assertEquals(1, got.getInt());
			assertEquals(Rooms.HUIMING_ROOM, got.getInt());
			assertEquals(10004, got.getInt());
			assertEquals("张三", Rooms.str(got, 1));
			assertEquals(LOTUS, got.getInt());

			// the other viewer gives one: it plays here, with its chat line
			li.send(804, ByteBuffer.allocate(21).putLong(1).putInt(Rooms.HUIMING_ROOM).putInt(LOTUS).putInt(1)
					.put((byte) 2).array());
			// The peer waits for the 806 reply and expects its first byte to be 1 before the app
			// is checked.
			assertEquals(1, li.next(806, 5000)[0]);
			GiftView player = (GiftView) room.findViewById(R.id.giftSmallPlay);
			assertTrue(AppHost.waitFor(() -> AppHost.rows(chat, "").contains("李四：送给主播1朵\"莲花\"礼物"), 15000));
			assertTrue(player.isPlaying());

			// too few coins: the recharge prompt
			AppHost.server().account(10004).coin = 5;
			giveLotus(room);
			assertTrue(AppHost.waitFor(() -> AppHost.dialog() != null
					&& "金币不足".contentEquals(shadowOf(AppHost.dialog()).getTitle()), 10000));
			// The refused gift leaves the balance untouched.
			assertEquals(5, AppHost.server().account(10004).coin);
			AppHost.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
			assertEquals(RechargeActivity.class.getName(), AppHost.started().getComponent().getClassName());
		}
	}

	/** Opens the gift strip, taps the lotus and confirms one. */
	private static void giveLotus(RoomVideoActivity room) {
		// The strip is opened only when hidden, so the second call reuses it if it is still
		// showing.
		if (room.findViewById(R.id.layoutSupport).getVisibility() != android.view.View.VISIBLE) {
			AppHost.tapText(room, "随喜");
		}
		GridView gifts = (GridView) room.findViewById(R.id.gridViewInfo);
		assertTrue(AppHost.waitFor(() -> gifts.getAdapter() != null && gifts.getAdapter().getCount() > 0, 10000));
		for (int i = 0; i < gifts.getAdapter().getCount(); i++) {
			// If no item is named 莲花, the loop taps nothing and the dialog title check below
			// fails.
			if ("莲花".equals(((GiftInfo) gifts.getAdapter().getItem(i)).getName())) {
				AppHost.tapItem(gifts, i);
				break;
			}
		}
		assertEquals("请确认随喜", shadowOf(AppHost.dialog()).getTitle().toString());
		AppHost.tapDialogButton(AlertDialog.BUTTON_POSITIVE);
	}
}
