package com.syrario.room;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.syrario.R;
import com.syrario.activity.MasterActivity;
import com.syrario.activity.SutraActivity;
import com.syrario.activity.room.RoomVideoActivity;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeerClient;
import com.syrario.standin.StandInServer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The steps the room and sutra tests share: log-in, the rooms and sutras tabs, reading screens, peers. */
final class Rooms {
	static final int HUIMING_ROOM = 2001;
	static final int JINGXIN_ROOM = 2002;
	static final int YUANZHAO_ROOM = 2003;

	private Rooms() {}

	/** Launches the app and logs in; the masters screen, once the app has synced my own profile. */
	static MasterActivity login(String email) {
		MasterActivity master = AppHost.start(email);
		AppHost.waitFor(() -> new UserDataProvider(master).getOwnInfo() != null, 10000);
		return master;
	}

	/** On the rooms tab, taps the row of the room with this name. */
	static void tapRoom(MasterActivity master, String name) {
		AppHost.tap(master, R.id.btnBuddhist);
		if (!AppHost.waitFor(() -> AppHost.find(master, name) != null, 10000)) {
			throw new AssertionError("no room " + name + " on the rooms tab");
		}
		tapRow(master, name);
	}

	/** Enters the room with this name from the rooms tab; the room screen. */
	static RoomVideoActivity enter(MasterActivity master, String name) {
		tapRoom(master, name);
		RoomVideoActivity room = (RoomVideoActivity) AppHost.next(false, 10000);
		AppHost.waitFor(() -> name.equals(AppHost.text(room, R.id.txtAnchormanName)), 10000);
		return room;
	}

	/** Opens the sutra with this name from the sutras tab; the sutra screen, on top, once it shows the sutra. */
	static SutraActivity openSutra(MasterActivity master, String name) {
		AppHost.tap(master, R.id.btnSutra);
		if (!AppHost.waitFor(() -> AppHost.find(master, name) != null, 10000)) {
			throw new AssertionError("no sutra " + name + " on the sutras tab");
		}
		tapRow(master, name);
		SutraActivity sutra = (SutraActivity) AppHost.next(false, 5000);
		AppHost.waitFor(() -> name.equals(AppHost.text(sutra, R.id.txtName)), 10000);
		return sutra;
	}

	/**
	 * Taps the shown text as a finger does: the nearest view around it that takes taps gets the click,
	 * or else the list row it is in.
	 */
	static void tapRow(Activity a, String text) {
		View v = AppHost.find(a, text);
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" on " + a.getClass().getSimpleName());
		}
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		if (v.hasOnClickListeners()) {
			v.performClick();
			AppHost.idle(java.time.Duration.ZERO);
		} else {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			AppHost.tapItem(list, list.getPositionForView(v));
		}
	}

	// ---- the other phones ----

	/** Another user's phone, logged in. */
	static PeerClient peer(String email) throws IOException {
		return PeerClient.login(email, AppHost.PASSWORD);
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
