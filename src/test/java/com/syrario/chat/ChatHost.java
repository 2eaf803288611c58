package com.syrario.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.activity.ChatActivity;
import com.syrario.activity.MessageActivity;
import com.syrario.activity.PictureHandleActivity;
import com.syrario.activity.base.BaseGiftActivity;
import com.syrario.adapter.ChatAdapter;
import com.syrario.packet.parser.ChatMsgParser;
import com.syrario.packet.server.ChatRspMsg;
import com.syrario.pojo.Chat;
import com.syrario.util.ShareOperate;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeerClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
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
	static final String PASSWORD = "123456";
	static final int ZHANG_ID = 10004;
	static final int LI_ID = 10005;

	private ChatHost() {}

	/** The app logged in from its launcher as zhang; the screen after log-in, once online. */
	static Activity loginZhang() {
		Activity master = AppHost.login(AppHost.launch(false), ZHANG, PASSWORD);
		assertNotNull(master);
		assertTrue(AppHost.waitFor(() -> AppHost.server().isOnline(ZHANG_ID), 10000));
		return master;
	}

	/** Waits for the peer's next push of a command while the app runs; its body. */
	static byte[] await(PeerClient peer, int command) {
		byte[][] got = new byte[1][];
		assertTrue("no " + command + " for " + peer.userId,
				AppHost.waitFor(() -> (got[0] = peer.next(command, 0)) != null, 15000));
		return got[0];
	}

	/** The chat the peer got (102). */
	static ChatRspMsg awaitChat(PeerClient peer) {
		return (ChatRspMsg) new ChatMsgParser().Parser(await(peer, 102));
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

	/** The texts of the message screen's rows, one string a conversation. */
	static List<String> conversations(MessageActivity messages) {
		ListView list = messages.findViewById(R.id.list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	/** Taps the conversation whose row shows a text; the chat screen that opens. */
	static ChatActivity openConversation(MessageActivity messages, String text) {
		ListView list = messages.findViewById(R.id.list);
		List<String> rows = conversations(messages);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).contains(text)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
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

	/**
	 * Each test starts the app in a new process, whose static fields start empty: the throttles of
	 * the offline message request (105) and of the coin query (520) forget the earlier tests.
	 */
	static void freshProcess() throws ReflectiveOperationException {
		Field offline = ShareOperate.class.getDeclaredField("offlineMessageTime");
		offline.setAccessible(true);
		offline.set(null, 0L);
		Field coins = BaseGiftActivity.class.getDeclaredField("coinLastestRefrestTime");
		coins.setAccessible(true);
		coins.setLong(null, 0L);
	}

	/** Taps a row of the chat list (0 the first message). */
	static void tapRow(ChatActivity chat, int row) {
		ListView list = chat.findViewById(R.id.list);
		int position = row + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AppHost.idle(Duration.ZERO);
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
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Activity handle = AppHost.next(false);
		assertTrue(handle instanceof PictureHandleActivity);
		AppHost.tapText(handle, "确 定");
		assertTrue(handle.isFinishing());
		shadowOf(chat).receiveResult(handle.getIntent(), shadowOf(handle).getResultCode(),
				shadowOf(handle).getResultIntent());
		AppHost.idle(Duration.ZERO);
	}

	/** Holds the voice button for a while (the phone's microphone records meanwhile). */
	static void sendVoice(ChatActivity chat, long millis) {
		if (chat.findViewById(R.id.btnPressRecord).getVisibility() != View.VISIBLE) {
			AppHost.tap(chat, R.id.imgbtnFont);
		}
		View button = chat.findViewById(R.id.btnPressRecord);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		AppHost.waitFor(() -> false, millis);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		AppHost.idle(Duration.ZERO);
	}

	/** Shoots a short video: more, short video, start, a while, stop. */
	static void sendVideo(ChatActivity chat, long millis) {
		AppHost.tapText(chat, "更多");
		AppHost.tapText(chat, "短视频");
		AppHost.tap(chat, R.id.imgbtnStartRecord);
		AppHost.waitFor(() -> false, millis);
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
		int position = row + list.getHeaderViewsCount();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list),
				position, position);
		list.showContextMenu();
		AppHost.idle(Duration.ZERO);
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (item.equals(items.getItem(i).toString())) {
				shadowOf(menu).clickOnItem(i);
				AppHost.idle(Duration.ZERO);
				return;
			}
		}
		throw new AssertionError("no \"" + item + "\" in the menu");
	}

	/** Leaves a screen with its return button; the system pauses, stops and destroys it. */
	static void leave(Activity screen) {
		AppHost.tapText(screen, "返回");
		assertTrue(screen.isFinishing());
		Instrumentation system = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		system.callActivityOnPause(screen);
		system.callActivityOnStop(screen);
		system.callActivityOnDestroy(screen);
	}

	/** Taps a gift of the gift strip; its confirmation dialog. */
	static AlertDialog tapGift(ChatActivity chat, int position) {
		GridView gifts = chat.findViewById(R.id.gridViewInfo);
		gifts.performItemClick(gifts.getAdapter().getView(position, null, gifts), position, position);
		AppHost.idle(Duration.ZERO);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The phone's picture album (the media store the system keeps). */
	static void phoneAlbum() {
		Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
	}

	/** The texts the chat list shows, row by row. */
	static List<String> rows(ChatActivity chat) {
		ListView list = chat.findViewById(R.id.list);
		List<String> rows = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	/** The shown texts of a view and its children, joined by "|". */
	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
