package com.syrario.call;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syrario.standin.AppHost;
import com.syrario.standin.PeerClient;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** What the tests of this package share: the app logged in, its service intents and broadcasts, peer bodies. */
final class Calls {
	static final String ZHANG = "zhang@syrario.example";
	static final String LI = "li@syrario.example";

	private Calls() {}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Sends the service intent "cn.syrario.action.service" with the int command and the extras (key, value, ...). */
	static void service(int command, Object... extras) {
		Intent intent = new Intent("cn.syrario.action.service").putExtra("command", command);
		for (int i = 0; i < extras.length; i += 2) {
			String key = (String) extras[i];
			Object v = extras[i + 1];
			if (v instanceof Integer) {
				intent.putExtra(key, (Integer) v);
			} else if (v instanceof Long) {
				intent.putExtra(key, (Long) v);
			} else if (v instanceof Byte) {
				intent.putExtra(key, (Byte) v);
			} else {
				intent.putExtra(key, (String) v);
			}
		}
		app().sendBroadcast(intent);
	}

	/** The broadcasts the app sends, recorded from the start. */
	static final class Broadcasts extends BroadcastReceiver {
		private final List<Intent> seen = new ArrayList<Intent>();

		static Broadcasts listen(String... actions) {
			Broadcasts b = new Broadcasts();
			IntentFilter filter = new IntentFilter();
			for (String a : actions) {
				filter.addAction(a);
			}
			app().registerReceiver(b, filter);
			return b;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			seen.add(intent);
		}

		/** Waits for the next broadcast of the action not yet taken. */
		Intent next(String action) {
			Intent[] found = new Intent[1];
			AppHost.waitFor(() -> {
				for (Intent i : seen) {
					if (i.getAction().equals(action)) {
						found[0] = i;
						seen.remove(i);
						return true;
					}
				}
				return false;
			}, 10000);
			assertNotNull("no broadcast " + action, found[0]);
			return found[0];
		}
	}

	/**
	 * The next push of the command to the peer, as a buffer to read its fields from. The app's main
	 * looper runs meanwhile, so the intents it sends itself go out.
	 */
	static ByteBuffer next(PeerClient peer, int command) {
		return ByteBuffer.wrap(AppHost.await(peer, command));
	}

	/** Reads a string of the given length. */
	static String text(ByteBuffer b, int length) {
		byte[] t = new byte[length];
		b.get(t);
		return new String(t, StandardCharsets.UTF_8);
	}

	/** A request body of ints, longs, bytes and strings (behind a 1-byte length), big-endian. */
	static byte[] body(Object... fields) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (Object f : fields) {
			if (f instanceof Integer) {
				out.writeInt((Integer) f);
			} else if (f instanceof Long) {
				out.writeLong((Long) f);
			} else if (f instanceof Byte) {
				out.writeByte((Byte) f);
			} else {
				byte[] t = ((String) f).getBytes(StandardCharsets.UTF_8);
				out.writeByte(t.length);
				out.write(t);
			}
		}
		return bytes.toByteArray();
	}

	/** A peer dials an account (201); the call id from its 202. */
	static long dial(PeerClient peer, String account, byte type) throws IOException {
		long localCallId = System.nanoTime();
		peer.send(201, body(localCallId, type, (byte) 3, account));
		ByteBuffer result = next(peer, 202);
		org.junit.Assert.assertEquals(localCallId, result.getLong());
		return result.getLong();
	}
}
