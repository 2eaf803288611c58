/*
 * Runs end-to-end chats between the app, started as zhang with AppHost.start, and a second phone
 * logged in through PeerClient, both talking to the server from AppHost.server(). Each test drives
 * the app's screens through ChatHost and then checks both sides: what the app's lists, toasts and
 * dialogs show, and what the peer receives as 102 chats. The server's count of 103
 * acknowledgements tells how many chats the app has received, and tests wait on it before opening
 * a conversation.
 */
package com.syrario.chat;

import static com.syrario.chat.ChatHost.LI;
import static com.syrario.chat.ChatHost.ZHANG_ID;
import static com.syrario.standin.AppHost.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.activity.ChatActivity;
import com.syrario.activity.ChatVideoPlayActivity;
import com.syrario.activity.MessageActivity;
import com.syrario.activity.PictureHandleActivity;
import com.syrario.activity.RechargeActivity;
import com.syrario.file.FileManager;
import com.syrario.packet.parser.ChatStyleMsgParser;
import com.syrario.packet.parser.GiftReceiveMsgParser;
import com.syrario.packet.server.GiftReceiveRspMsg;
import com.syrario.packet.server.ChatRspMsg;
import com.syrario.pojo.Chat;
import com.syrario.util.ShareOperate;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeerClient;
import com.syrario.widget.GiftView;
import com.syrario.widget.MyScrollLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Chats between the app (zhang) and a second phone (li). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	@Test
	public void textWithSmileysArrivesWithNotificationAndBadgeAndIsAnswered() throws Exception {
		Activity master = AppHost.start(ChatHost.ZHANG);
		try (PeerClient li = PeerClient.login(LI, PASSWORD)) {
			// li's text carries content id 1 and type 1. The server's 104 reply to li is awaited
			// before the notification is checked.
			ChatHost.chat(li, ZHANG_ID, 1L, 1, 0, "你好 /微笑");
			AppHost.await(li, 104);
			NotificationManager nm = (NotificationManager) master.getSystemService(Context.NOTIFICATION_SERVICE);
			assertTrue(AppHost.waitFor(() -> shadowOf(nm).size() == 1, 10000));
			Notification n = shadowOf(nm).getAllNotifications().get(0);
			assertEquals("有1条新消息", shadowOf(n).getContentText().toString());
			assertTrue(AppHost.waitFor(() -> master.findViewById(R.id.newTalks).getVisibility() == View.VISIBLE, 5000));

			MessageActivity messages = ChatHost.messages(master);
			// Opening the message tab clears the notification.
			assertEquals(0, shadowOf(nm).size());
			assertTrue(ChatHost.rows(messages).get(0).contains("你好 /微笑"));
			ChatHost.chat(li, ZHANG_ID, 2L, 1, 0, "在吗");
			// The top conversation row must switch to the newest text while the message screen
			// stays open.
			assertTrue(AppHost.waitFor(() -> ChatHost.rows(messages).get(0).contains("在吗"), 10000));
			ChatActivity chat = ChatHost.openConversation(messages, "在吗");
			List<String> rows = ChatHost.rows(chat);
			// Both texts sit at the end of the talk, oldest first.
			assertTrue(rows.get(rows.size() - 2).contains("你好 /微笑"));
			assertTrue(rows.get(rows.size() - 1).contains("在吗"));
			// The server counts one 103 per received chat, two in all here.
			assertTrue(AppHost.waitFor(() -> AppHost.server().count(103) == 2, 5000));

			EditText input = chat.findViewById(R.id.etxtContent);
			// The typed text gets the first smiley of the first page appended. li therefore
			// receives "阿弥陀佛 /大笑" with zhang as sender, the same text ends the talk, and the input
			// is emptied.
			input.append("阿弥陀佛");
			AppHost.tapText(chat, "表情");
			GridView page = (GridView) ((MyScrollLayout) chat.findViewById(R.id.scrollLayout)).getChildAt(0);
			AppHost.tapItem(page, 0);
			AppHost.tap(chat, R.id.btnSend);
			ChatRspMsg got = ChatHost.awaitChat(li);
			assertEquals(ZHANG_ID, got.getSourceUserId());
			assertEquals("阿弥陀佛 /大笑", got.getContent());
			rows = ChatHost.rows(chat);
			assertTrue(rows.get(rows.size() - 1).contains("阿弥陀佛 /大笑"));
			assertEquals("", input.getText().toString());
		}
	}

	@Test
	public void voicePictureAndShortVideoGoBothWaysAndPlay() throws Exception {
		Activity master = AppHost.start(ChatHost.ZHANG);
		try (PeerClient li = PeerClient.login(LI, PASSWORD)) {
			ChatActivity chat = ChatHost.greetedByLi(master, li);
			// A 2200 ms hold gives a play time of at least 2 seconds, which is checked on what li
			// receives.
			ChatHost.sendVoice(chat, 2200);
			ChatHost.sendPicture(chat, ChatHost.galleryPicture());
			ChatHost.sendVideo(chat, 1500);

			// The three chats may reach li in any order, so they are keyed by content type: 3
			// voice, 2 picture, 18 short video.
			Map<Byte, ChatRspMsg> got = new HashMap<Byte, ChatRspMsg>();
			for (int i = 0; i < 3; i++) {
				ChatRspMsg m = ChatHost.awaitChat(li);
				got.put(m.getContentType(), m);
			}
			ChatRspMsg voice = got.get((byte) 3);
			assertTrue(voice.getPlayTime() >= 2);
			byte[] record = ChatHost.fetch(voice.getContent());
			assertEquals("FLV", new String(record, 0, 3, StandardCharsets.US_ASCII));
			byte[] picture = ChatHost.fetch(got.get((byte) 2).getContent());
			assertTrue(picture.length > 0);
			// The video content splits on "|" into five fields. The test uses fields 0 to 2 as
			// ints, and fields 3 and 4 as the cover and recording URLs.
			String[] video = got.get((byte) 18).getContent().split("\\|");
			assertEquals(5, video.length);
			byte[] cover = ChatHost.fetch(video[3]);
			byte[] flv = ChatHost.fetch(video[4]);
			assertEquals("FLV", new String(flv, 0, 3, StandardCharsets.US_ASCII));

			// li sends them back; zhang views, plays and watches them
			int before = ChatHost.messages(chat).size();
			// one at a time, as a person sends them (two arriving together may be stored out of order)
			ChatHost.chat(li, ZHANG_ID, 11L, 2, 0, li.upload(".jpg", picture));
			assertTrue(AppHost.waitFor(() -> ChatHost.messages(chat).size() == before + 1, 10000));
			ChatHost.chat(li, ZHANG_ID, 12L, 3, voice.getPlayTime(), li.upload(".flv", record));
			assertTrue(AppHost.waitFor(() -> ChatHost.messages(chat).size() == before + 2, 10000));
			// The packed file holds the three ints from fields 0 to 2, then the cover behind an
			// int length, then the recording behind another. That is 20 bytes of ints plus both
			// arrays, for example 20 + 1000 + 5000 bytes for a 1000-byte cover and a 5000-byte
			// recording.
			byte[] packed = ByteBuffer.allocate(20 + cover.length + flv.length).putInt(Integer.parseInt(video[0]))
					.putInt(Integer.parseInt(video[1])).putInt(Integer.parseInt(video[2])).putInt(cover.length)
					.put(cover).putInt(flv.length).put(flv).array();
			ChatHost.chat(li, ZHANG_ID, 13L, 18, 0, li.upload(".flv", packed));
			assertTrue(AppHost.waitFor(() -> ChatHost.messages(chat).size() == before + 3, 10000));
			// Each row is found by searching backwards for the last received message of its
			// category.
			int pictureRow = ChatHost.received(chat, 2);
			int voiceRow = ChatHost.received(chat, 3);
			int videoRow = ChatHost.received(chat, 18);

			ChatHost.tapRow(chat, pictureRow);
			Activity viewer = AppHost.next(false);
			assertTrue(viewer instanceof PictureHandleActivity);
			// The viewer gets the message's content as picture_url, and its retate view becomes
			// visible.
			assertEquals(ChatHost.messages(chat).get(pictureRow).getContent(), viewer.getIntent().getStringExtra("picture_url"));
			assertTrue(AppHost.waitFor(() -> viewer.findViewById(R.id.retate).getVisibility() == View.VISIBLE, 10000));

			String voiceUrl = ChatHost.messages(chat).get(voiceRow).getContent();
			ChatHost.rows(chat);
			// The voice file must be in the cache before the tap; after the tap, the row's play
			// status turns 1.
			assertTrue(AppHost.waitFor(() -> FileManager.getCacheReocrd(voiceUrl), 10000));
			ChatHost.tapRow(chat, voiceRow);
			assertTrue(AppHost.waitFor(() -> ChatHost.messages(chat).get(voiceRow).getPlayStatus() == 1, 5000));

			ChatHost.tapRow(chat, videoRow);
			Activity player = AppHost.next(false);
			assertTrue(player instanceof ChatVideoPlayActivity);
			assertEquals(ChatHost.messages(chat).get(videoRow).getContent().split("\\|")[4],
					player.getIntent().getStringExtra("video_url"));
			// The player finishes on its own within ten seconds.
			assertTrue(AppHost.waitFor(player::isFinishing, 10000));
		}
	}

	@Test
	public void chatToAnOfflineUserArrivesWhenItLogsIn() throws Exception {
		try (PeerClient li = PeerClient.login(LI, PASSWORD)) {
			ChatHost.chat(li, ZHANG_ID, 1L, 1, 0, "明天见");
			AppHost.await(li, 104);
		}
		// No 103 is counted while zhang is offline. Starting the app brings exactly one, for the
		// chat held for it.
		assertEquals(0, AppHost.server().count(103));
		Activity master = AppHost.start(ChatHost.ZHANG);
		assertTrue(AppHost.waitFor(() -> AppHost.server().count(103) == 1, 15000));
		ChatActivity chat = ChatHost.openFromMessages(master, "明天见");
		List<String> rows = ChatHost.rows(chat);
		assertTrue(rows.get(rows.size() - 1).contains("明天见"));

		// zhang's answer goes out while li is logged off. On li's next login, a 105 with a zero
		// long returns it as a 102.
		ChatHost.send(chat, "收到");
		try (PeerClient li = PeerClient.login(LI, PASSWORD)) {
			li.send(105, ByteBuffer.allocate(8).putLong(0).array());
			assertEquals("收到", ChatHost.awaitChat(li).getContent());
		}
	}

	@Test
	public void refusedOrUnknownReceiversShowTheirNotice() throws Exception {
		Activity master = AppHost.start(ChatHost.ZHANG);
		try (PeerClient li = PeerClient.login(LI, PASSWORD)) {
			ChatActivity chat = ChatHost.greetedByLi(master, li);
			// After li's 411 naming zhang and its 412 answer, zhang's next text shows
			// bump_intercept, and li gets no 102 within 500 ms.
			li.send(411, ByteBuffer.allocate(4).putInt(ZHANG_ID).array());
			AppHost.await(li, 412);
			ChatHost.send(chat, "还在吗");
			assertTrue(AppHost.waitToast(chat.getString(R.string.bump_intercept)));
			assertEquals(null, li.next(102, 500));

			// Sending to user 99999 shows user_not_exits on the new chat screen.
			ShareOperate.jumpChatActivity(chat, 99999);
			ChatActivity nobody = (ChatActivity) AppHost.next(false);
			ChatHost.send(nobody, "你好");
			assertTrue(AppHost.waitToast(nobody.getString(R.string.user_not_exits)));
		}
	}

	@Test
	public void messagesAreDeletedCopiedResentDraftedAndPagedBack() throws Exception {
		Activity master = AppHost.start(ChatHost.ZHANG);
		try (PeerClient li = PeerClient.login(LI, PASSWORD)) {
			for (int i = 1; i <= 55; i++) {
				ChatHost.chat(li, ZHANG_ID, i, 1, 0, "第" + i + "条");
			}
			assertTrue(AppHost.waitFor(() -> AppHost.server().count(103) == 55, 20000));
			ChatActivity chat = ChatHost.openFromMessages(master, "第");
			// Only 50 of the 55 texts appear at first. Row -1 is the loading header above them,
			// and scrolling to the top brings in the other 5, giving 55 distinct texts.
			assertEquals(50, ChatHost.messages(chat).size());
			// the loading row above the messages does nothing when tapped
			ChatHost.tapRow(chat, -1);
			ChatHost.scrollToTop(chat);
			Set<String> all = new HashSet<String>();
			for (Chat c : ChatHost.messages(chat)) {
				all.add(c.getContent());
			}
			assertEquals(55, all.size());
			assertTrue(all.contains("第1条") && all.contains("第55条"));

			// After paging, row 54 is the last of the 55. Copying puts its text on the clipboard,
			// and deleting leaves 54 rows.
			String last = ChatHost.messages(chat).get(54).getContent();
			ChatHost.longPress(chat, 54, "复制信息");
			ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
			assertEquals(last, clipboard.getText().toString());
			ChatHost.longPress(chat, 54, "删除信息");
			assertEquals(54, ChatHost.messages(chat).size());
			assertFalse(ChatHost.rows(chat).toString().contains(last + "|"));

			li.send(411, ByteBuffer.allocate(4).putInt(ZHANG_ID).array());
			AppHost.await(li, 412);
			// The refused "请回复" becomes row 54 of 55. After li's 413 and its 414 answer, resending
			// it from the row's menu reaches li, sets its status to 0 and adds no new row.
			ChatHost.send(chat, "请回复");
			assertTrue(AppHost.waitToast(chat.getString(R.string.bump_intercept)));
			li.send(413, ByteBuffer.allocate(4).putInt(ZHANG_ID).array());
			AppHost.await(li, 414);
			ChatHost.longPress(chat, 54, "重新发送");
			assertEquals("请回复", ChatHost.awaitChat(li).getContent());
			assertTrue(AppHost.waitFor(() -> ChatHost.messages(chat).get(54).getStatus() == 0, 5000));
			assertEquals(55, ChatHost.messages(chat).size());

			// The unsent draft is restored when the talk, now found by its last message, is opened
			// again.
			AppHost.type(chat, R.id.etxtContent, "还没写完");
			ChatHost.leave(chat);
			ChatActivity again = ChatHost.openFromMessages(master, "请回复");
			assertEquals("还没写完", ((EditText) again.findViewById(R.id.etxtContent)).getText().toString());
		}
	}

	@Test
	public void followingFromTheChatAsksTheOtherUser() throws Exception {
		Activity master = AppHost.start(ChatHost.ZHANG);
		try (PeerClient wang = PeerClient.login("wang@syrario.example", PASSWORD)) {
			ChatHost.greet(wang, "我是王五");
			ChatActivity chat = ChatHost.openFromMessages(master, "我是王五");
			// Following wang sends him a 110 of content type 14 from zhang. His 417 naming zhang
			// then brings add_friend_success, hides the follow button and ends the talk with
			// "现在我们是好友了".
			assertEquals(View.VISIBLE, chat.findViewById(R.id.imgbtnAttention).getVisibility());
			AppHost.tap(chat, R.id.imgbtnAttention);
			assertTrue(AppHost.waitToast(chat.getString(R.string.apply_add_friend_success)));
			ChatRspMsg ask = (ChatRspMsg) new ChatStyleMsgParser().Parser(AppHost.await(wang, 110));
			assertEquals(14, ask.getContentType());
			assertEquals(ZHANG_ID, ask.getSourceUserId());

			wang.send(417, ByteBuffer.allocate(4).putInt(ZHANG_ID).array());
			assertTrue(AppHost.waitToast(chat.getString(R.string.add_friend_success)));
			assertEquals(View.GONE, chat.findViewById(R.id.imgbtnAttention).getVisibility());
			List<String> rows = ChatHost.rows(chat);
			assertTrue(rows.get(rows.size() - 1).contains("现在我们是好友了"));
		}
	}

	@Test
	public void giftFromTheChatAsksTheQuantityChecksTheCoinsAndPlays() throws Exception {
		Activity master = AppHost.start(ChatHost.ZHANG);
		try (PeerClient huiming = PeerClient.login("huiming@syrario.example", PASSWORD)) {
			ChatHost.greet(huiming, "阿弥陀佛");
			ChatActivity chat = ChatHost.openFromMessages(master, "阿弥陀佛");
			assertTrue(AppHost.waitFor(() -> chat.findViewById(R.id.imgbtnSupport).getVisibility() == View.VISIBLE, 10000));
			AppHost.tap(chat, R.id.imgbtnSupport);
			TextView coins = chat.findViewById(R.id.txtMeritMoney);
			// zhang starts with 0 coins, and the gift strip holds two gifts.
			assertEquals("功德金：0", coins.getText().toString());
			GridView gifts = chat.findViewById(R.id.gridViewInfo);
			assertTrue(AppHost.waitFor(() -> gifts.getAdapter() != null && gifts.getAdapter().getCount() == 2, 10000));

			// An empty quantity and a zero quantity both refuse the gift with input_gift_num.
			for (String number : new String[] {"", "0"}) {
				AlertDialog confirm = ChatHost.tapGift(chat, 0);
				assertEquals("10", ((TextView) confirm.findViewById(R.id.txtGiftPrice)).getText().toString());
				((EditText) confirm.findViewById(R.id.etxtNumber)).setText(number);
				AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
				assertEquals(chat.getString(R.string.input_gift_num), AppHost.toast());
			}
			AlertDialog first = ChatHost.tapGift(chat, 0);
			((EditText) first.findViewById(R.id.etxtNumber)).setText("2");
			// The shown price is the quantity times 10: 2 × 10 = 20.
			assertEquals("20", ((TextView) first.findViewById(R.id.txtGiftPrice)).getText().toString());
			AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
			// With 0 coins, a dialog titled coin_lake follows. Its positive button starts
			// RechargeActivity, and the server balance stays 0.
			assertTrue(AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first, 10000));
			AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(chat.getString(R.string.coin_lake), shadowOf(prompt).getTitle().toString());
			AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
			Intent recharge = AppHost.started();
			assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
			assertEquals(0, AppHost.server().account(ZHANG_ID).coin);

			// paid on the recharge page, back a minute later
			AppHost.tap(chat, R.id.imgbtnSupport);
			AppHost.tapText(chat, chat.getString(R.string.recharge));
			Intent page = AppHost.started();
			// The server balance is raised to 100 while the recharge page is open; after the
			// page's RESULT_OK, the app shows 功德金：100.
			AppHost.server().account(ZHANG_ID).coin = 100;
			AppHost.idle(Duration.ofSeconds(61));
			shadowOf(chat).receiveResult(page, Activity.RESULT_OK, null);
			assertTrue(AppHost.waitFor(() -> "功德金：100".equals(coins.getText().toString()), 10000));
			AlertDialog second = ChatHost.tapGift(chat, 0);
			((EditText) second.findViewById(R.id.etxtNumber)).setText("2");
			AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
			assertTrue(AppHost.waitToast(chat.getString(R.string.send_gift_success)));
			// huiming gets an 802 from zhang for gift 4001 with quantity 2. Account 10001 gains 20
			// coins, and zhang's display drops from 100 to 80.
			GiftReceiveRspMsg got = (GiftReceiveRspMsg) new GiftReceiveMsgParser().Parser(AppHost.await(huiming, 802));
			assertEquals(ZHANG_ID, got.getUserId());
			assertEquals(4001, got.getGiftId());
			assertEquals(2, got.getNum());
			assertEquals(20, AppHost.server().account(10001).coin);
			assertTrue(AppHost.waitFor(() -> "功德金：80".equals(coins.getText().toString()), 10000));
			assertTrue(AppHost.waitFor(() -> ChatHost.rows(chat).toString().contains("您随喜了2朵\"莲花\""), 5000));

			// the master answers with a gift of its own: zhang sees it played
			huiming.send(801, ByteBuffer.allocate(21).putLong(1).putInt(ZHANG_ID).putInt(4002).putInt(1).put((byte) 2).array());
			// huiming's 801 body is a long, three ints and a byte: 8 + 4 × 3 + 1 = 21 bytes. After
			// its 803, the gift view plays and the talk notes 5 coins added.
			AppHost.await(huiming, 803);
			GiftView player = chat.findViewById(R.id.giftPlay);
			assertTrue(AppHost.waitFor(player::isPlaying, 10000));
			assertTrue(ChatHost.rows(chat).toString().contains("随喜了1支\"香\",您的账户增加5功德金"));
		}
	}

	@Test
	public void receivedPictureIsViewedFullSizeAndSavedToTheAlbum() throws Exception {
		Activity master = AppHost.start(ChatHost.ZHANG);
		try (PeerClient li = PeerClient.login(LI, PASSWORD)) {
			byte[] picture = Files.readAllBytes(ChatHost.galleryPicture().toPath());
			int received = AppHost.server().count(103);
			// The picture's row is found by its "[图片]" label and viewed at full size; saving it
			// adds one image to MediaStore.
			ChatHost.chat(li, ZHANG_ID, 1L, 2, 0, li.upload(".png", picture));
			assertTrue(AppHost.waitFor(() -> AppHost.server().count(103) > received, 10000));
			ChatActivity chat = ChatHost.openFromMessages(master, "[图片]");
			ChatHost.tapRow(chat, ChatHost.received(chat, 2));
			Activity viewer = AppHost.next(false);
			assertTrue(viewer instanceof PictureHandleActivity);
			assertTrue(AppHost.waitFor(() -> viewer.findViewById(R.id.retate).getVisibility() == View.VISIBLE, 10000));
			AppHost.tapText(viewer, "保 存");
			assertEquals("图片已保存到相册", AppHost.toast());
			try (Cursor album = viewer.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					null, null, null, null)) {
				assertEquals(1, album.getCount());
			}
		}
	}

	@Test
	public void emptyTextAndTooShortVoiceAreNotSent() throws Exception {
		Activity master = AppHost.start(ChatHost.ZHANG);
		try (PeerClient li = PeerClient.login(LI, PASSWORD)) {
			// Neither empty text nor a 300 ms recording adds a row or reaches li, and each one
			// shows its own toast.
			ChatActivity chat = ChatHost.greetedByLi(master, li);
			int rows = ChatHost.messages(chat).size();
			ChatHost.send(chat, "");
			assertEquals(chat.getString(R.string.sms_content_empty), AppHost.toast());
			ChatHost.sendVoice(chat, 300);
			assertEquals("录音时间太短", AppHost.toast());
			assertEquals(rows, ChatHost.messages(chat).size());
			assertEquals(null, li.next(102, 1000));
		}
	}
}
