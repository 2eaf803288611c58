package com.syrario.room;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrario.R;
import com.syrario.activity.MasterActivity;
import com.syrario.activity.SutraActivity;
import com.syrario.activity.room.RoomVideoActivity;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeerClient;
import com.syrario.standin.StandInServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The steps the room and sutra tests share: log-in, the rooms and sutras tabs, reading screens, peers. */
final class Rooms {
	static final int HUIMING_ROOM = 2001;
	static final int JINGXIN_ROOM = 2002;
	static final int YUANZHAO_ROOM = 2003;

	private Rooms() {}

	/** Launches the app and logs in; the masters screen, once the app has synced my own profile. */
	static MasterActivity login(String email) {
		MasterActivity master = (MasterActivity) AppHost.login(AppHost.launch(false), email, "123456");
		AppHost.waitFor(() -> new UserDataProvider(master).getOwnInfo() != null, 10000);
		return master;
	}

	/** On the rooms tab, taps the row of the room with this name. */
	static void tapRoom(MasterActivity master, String name) {
		AppHost.tap(master, R.id.btnBuddhist);
		if (!AppHost.waitFor(() -> shown(master, name) != null, 10000)) {
			throw new AssertionError("no room " + name + " on the rooms tab");
		}
		tapRow(master, name);
	}

	/** Enters the room with this name from the rooms tab; the room screen. */
	static RoomVideoActivity enter(MasterActivity master, String name) {
		tapRoom(master, name);
		RoomVideoActivity room = (RoomVideoActivity) AppHost.next(false, 10000);
		AppHost.waitFor(() -> name.equals(text(room, R.id.txtAnchormanName)), 10000);
		return room;
	}

	/** Opens the sutra with this name from the sutras tab; the sutra screen, on top, once it shows the sutra. */
	static SutraActivity openSutra(MasterActivity master, String name) {
		AppHost.tap(master, R.id.btnSutra);
		if (!AppHost.waitFor(() -> shown(master, name) != null, 10000)) {
			throw new AssertionError("no sutra " + name + " on the sutras tab");
		}
		tapRow(master, name);
		SutraActivity sutra = (SutraActivity) AppHost.next(false, 5000);
		onTop(sutra);
		AppHost.waitFor(() -> name.equals(text(sutra, R.id.txtName)), 10000);
		return sutra;
	}

	/** The shown text view with this text, or null. */
	static View shown(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = find(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the shown view with this text in the popup window open last. */
	static void tapInPopup(String text) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View v = find(popup.getContentView(), text);
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" in the popup");
		}
		v.performClick();
		AppHost.idle(java.time.Duration.ZERO);
	}

	/** The dialog shown last, if it still shows. */
	static AlertDialog dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Taps a button (AlertDialog.BUTTON_POSITIVE ...) of the dialog shown last. */
	static void tapDialogButton(int which) {
		dialog().getButton(which).performClick();
		AppHost.idle(java.time.Duration.ZERO);
	}

	/**
	 * Taps the shown text as a finger does: the nearest view around it that takes taps gets the click,
	 * or else the list row it is in.
	 */
	static void tapRow(Activity a, String text) {
		View v = shown(a, text);
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" on " + a.getClass().getSimpleName());
		}
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		if (v.hasOnClickListeners()) {
			v.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		}
		AppHost.idle(java.time.Duration.ZERO);
	}

	/** Scrolls the list with a finger to its end (down) or its top (up). */
	static void scroll(ListView list, boolean down) {
		for (int i = 0; i < 100; i++) {
			boolean there = down ? list.getLastVisiblePosition() == list.getCount() - 1
					: list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0;
			if (there) {
				return;
			}
			list.scrollListBy(down ? 200 : -200);
			AppHost.idle(java.time.Duration.ofMillis(20));
		}
	}

	/** Pulls the list down from its top and lets go. */
	static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 410; y += 20) {
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 410, 0));
		AppHost.idle(java.time.Duration.ZERO);
	}

	/** The texts of a list's rows, each row's text views joined, header and footer left out. */
	static List<String> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			StringBuilder sb = new StringBuilder();
			texts(adapter.getView(i, null, list), sb);
			rows.add(sb.toString());
		}
		return rows;
	}

	private static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText());
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), sb);
			}
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits until a toast with this text shows. */
	static boolean toast(String text) {
		return AppHost.waitFor(() -> text.equals(AppHost.toast()), 10000);
	}

	/** The next screen the app asked for, without opening it. */
	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * The phone's part: the screen on top is the one the phone reports as running, and the ringer is
	 * on (the sutra audio plays only then).
	 */
	static void onTop(Activity a) {
		AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_RING, audio.getStreamMaxVolume(AudioManager.STREAM_RING) / 2, 0);
		ActivityManager am = (ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(a, a.getClass());
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	// ---- the other phones ----

	/** Another user's phone, logged in. */
	static PeerClient peer(String email) throws IOException {
		return PeerClient.login(email, "123456");
	}

	/** The peer joins the room; the join status (702). */
	static byte join(PeerClient peer, int roomId) throws IOException {
		peer.send(701, ByteBuffer.allocate(4).putInt(roomId).array());
		byte[] reply = peer.next(702, 5000);
		return reply[4];
	}

	/** The peer writes in the room's chat (704). */
	static void say(PeerClient peer, int roomId, String text) throws IOException {
		byte[] content = text.getBytes(StandardCharsets.UTF_8);
		peer.send(704, ByteBuffer.allocate(15 + content.length).putInt(roomId).putLong(1).put((byte) 1)
				.putShort((short) content.length).put(content).array());
	}

	/** The user ids of the room's members as the server lists them to the peer (713 -> 714). */
	static List<Integer> members(PeerClient peer, int roomId) throws IOException {
		peer.send(713, ByteBuffer.allocate(16).putInt(roomId).putLong(0).putInt(100).array());
		ByteBuffer b = ByteBuffer.wrap(peer.next(714, 5000));
		b.getInt();
		b.getLong();
		List<Integer> ids = new ArrayList<Integer>();
		while (b.hasRemaining()) {
			ids.add(b.getInt());
			b.get();
			for (int i = 0; i < 4; i++) {
				str(b, 1);
			}
		}
		return ids;
	}

	/** Reads a string behind a 1-byte (width 1) or 2-byte (width 2) length. */
	static String str(ByteBuffer b, int width) {
		int n = width == 1 ? b.get() : b.getShort();
		byte[] s = new byte[n];
		b.get(s);
		return new String(s, StandardCharsets.UTF_8);
	}

	/** The address the server serves a stored file at. */
	static String file(String name) {
		return "http://" + StandInServer.HOST + ":" + StandInServer.HTTP_PORT + "/files/" + name;
	}
}
