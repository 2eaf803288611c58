package com.syrario.chat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.syrario.R;
import com.syrario.activity.ChatActivity;
import com.syrario.activity.MessageActivity;
import com.syrario.activity.PictureHandleActivity;
import com.syrario.adapter.ChatAdapter;
import com.syrario.packet.parser.ChatMsgParser;
import com.syrario.packet.server.ChatRspMsg;
import com.syrario.pojo.Chat;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeerClient;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The two phones of a chat: the app (zhang, 10004) and a peer (li, 10005). */
final class ChatHost {
	static final String ZHANG = "zhang@syrario.example";
	static final String LI = "li@syrario.example";
	static final int ZHANG_ID = 10004;

	private ChatHost() {}

	/** The chat the peer got (102). */
	static ChatRspMsg awaitChat(PeerClient peer) {
		return (ChatRspMsg) new ChatMsgParser().Parser(AppHost.await(peer, 102));
	}

	/** The peer sends a chat (101: destUserId, contentId, type, playTime, content). */
	static void chat(PeerClient peer, int to, long contentId, int type, int playTime, String content)
			throws IOException {
		byte[] text = content.getBytes(StandardCharsets.UTF_8);
		peer.send(101, ByteBuffer.allocate(19 + text.length).putInt(to).putLong(contentId).put((byte) type)
				.putInt(playTime).putShort((short) text.length).put(text).array());
	}

	/** From the menu's message tab, opens the talk whose row shows a text, as the user does. */
	static ChatActivity openFromMessages(Activity menuScreen, String text) {
		return openConversation(messages(menuScreen), text);
	}

	/** Taps the menu's message tab; the message screen. */
	static MessageActivity messages(Activity menuScreen) {
		AppHost.tap(menuScreen, R.id.menu_message);
		Activity messages = AppHost.next(false);
		assertTrue(messages instanceof MessageActivity);
		return (MessageActivity) messages;
	}

	/** Taps the conversation whose row shows a text; the chat screen that opens. */
	static ChatActivity openConversation(MessageActivity messages, String text) {
		ListView list = messages.findViewById(R.id.list);
		List<String> rows = rows(messages);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).contains(text)) {
				AppHost.tapRow(list, i);
				Activity chat = AppHost.next(false);
				assertTrue(chat instanceof ChatActivity);
				return (ChatActivity) chat;
			}
		}
		throw new AssertionError("no conversation showing " + text + " in " + rows);
	}

	/** A peer sends zhang a text; once the app has it (acknowledged with 103). */
	static void greet(PeerClient peer, String text) throws IOException {
		int received = AppHost.server().count(103);
		chat(peer, ZHANG_ID, System.nanoTime(), 1, 0, text);
		assertTrue(AppHost.waitFor(() -> AppHost.server().count(103) > received, 10000));
	}

	/** li greets zhang and zhang opens the talk from the message tab. */
	static ChatActivity greetedByLi(Activity menuScreen, PeerClient li) throws IOException {
		greet(li, "在吗");
		return openFromMessages(menuScreen, "在吗");
	}

	/** Taps a row of the chat list (0 the first message). */
	static void tapRow(ChatActivity chat, int row) {
		AppHost.tapRow(chat.findViewById(R.id.list), row);
	}

	/** A picture in the phone's gallery. */
	static File galleryPicture() throws IOException {
		BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.ORANGE);
		g.fillRect(0, 0, 120, 80);
		File file = File.createTempFile("gallery", ".png");
		ImageIO.write(image, "png", file);
		return file;
	}

	/** Sends a gallery picture: more, picture, "选择本地图片", the gallery's answer, then "确 定". */
	static void sendPicture(ChatActivity chat, File picture) {
		AppHost.tapText(chat, "更多");
		AppHost.tapText(chat, "图片");
		AppHost.tapDialogItem("选择本地图片");
		AppHost.pickPicture(chat, picture);
		Activity handle = AppHost.next(false);
		assertTrue(handle instanceof PictureHandleActivity);
		AppHost.tapText(handle, "确 定");
		assertTrue(handle.isFinishing());
		AppHost.deliverResult(chat, handle);
	}

	/** Holds the voice button for a while (the phone's microphone records meanwhile). */
	static void sendVoice(ChatActivity chat, long millis) {
		if (chat.findViewById(R.id.btnPressRecord).getVisibility() != View.VISIBLE) {
			AppHost.tap(chat, R.id.imgbtnFont);
		}
		View button = chat.findViewById(R.id.btnPressRecord);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		AppHost.pass(millis);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		AppHost.idle(Duration.ZERO);
	}

	/** Shoots a short video: more, short video, start, a while, stop. */
	static void sendVideo(ChatActivity chat, long millis) {
		AppHost.tapText(chat, "更多");
		AppHost.tapText(chat, "短视频");
		AppHost.tap(chat, R.id.imgbtnStartRecord);
		AppHost.pass(millis);
		AppHost.tap(chat, R.id.imgbtnStopRecord);
	}

	/** The bytes the server serves at a URL. */
	static byte[] fetch(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** The messages the chat list holds, oldest first. */
	static List<Chat> messages(ChatActivity chat) {
		ListView list = chat.findViewById(R.id.list);
		ChatAdapter adapter = (ChatAdapter) (list.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter());
		List<Chat> out = new ArrayList<Chat>();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.add(adapter.getItem(i));
		}
		return out;
	}

	/** The row of the last received message of a category. */
	static int received(ChatActivity chat, int category) {
		List<Chat> messages = messages(chat);
		for (int i = messages.size() - 1; i >= 0; i--) {
			if (messages.get(i).getChatAction() == 2 && messages.get(i).getChatCategory() == category) {
				return i;
			}
		}
		throw new AssertionError("no received message of category " + category);
	}

	/** Types a text and taps send. */
	static void send(ChatActivity chat, String text) {
		AppHost.type(chat, R.id.etxtContent, text);
		AppHost.tap(chat, R.id.btnSend);
	}

	/** Scrolls the list up to its first row and lets it rest there. */
	static void scrollToTop(ChatActivity chat) {
		ListView list = chat.findViewById(R.id.list);
		list.setSelection(0);
		chat.onScroll(list, 0, 10, list.getCount());
		chat.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppHost.idle(Duration.ZERO);
	}

	/** Long-presses a row (0 the first message) and picks an item of its menu. */
	static void longPress(ChatActivity chat, int row, String item) {
		ListView list = chat.findViewById(R.id.list);
		AppHost.longPressItem(list, row + list.getHeaderViewsCount());
		list.showContextMenu();
		AppHost.idle(Duration.ZERO);
		AppHost.tapDialogItem(item);
	}

	/** Leaves a screen with its return button; the system pauses, stops and destroys it. */
	static void leave(Activity screen) {
		AppHost.tapText(screen, "返回");
		AppHost.back(screen, null);
	}

	/** Taps a gift of the gift strip; its confirmation dialog. */
	static AlertDialog tapGift(ChatActivity chat, int position) {
		AppHost.tapItem(chat.findViewById(R.id.gridViewInfo), position);
		return AppHost.dialog();
	}

	/** The texts the screen's list (the conversations, or the talk's messages) shows, each text followed by "|". */
	static List<String> rows(Activity screen) {
		return AppHost.rows(screen.findViewById(R.id.list), "|");
	}
}
