// Stand-in server (replacement backend): a second user's phone, reduced to its protocol: logs in
// over 9667, holds a long connection on 9997, sends commands and keeps what the server pushes.
// Tests use it as the other party of a chat, a call, a friend request or a room.
package com.syrario.standin;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public final class PeerClient implements Closeable {
	public final int userId;
	private final short tokenCode;
	private final byte[] key;
	private final Socket socket;
	private final OutputStream out;
	private final List<Frames.Frame> received = new ArrayList<Frames.Frame>();

	private PeerClient(int userId, short tokenCode, byte[] key) throws IOException {
		this.userId = userId;
		this.tokenCode = tokenCode;
		this.key = key;
		socket = new Socket(StandInServer.HOST, StandInServer.LONG_PORT);
		out = socket.getOutputStream();
		Thread reader = new Thread(this::read, "peer-" + userId);
		reader.setDaemon(true);
		reader.start();
	}

	/** Logs in with e-mail and password (2 -> 3), connects and confirms (19 -> 20). */
	public static PeerClient login(String account, String password) throws IOException {
		byte[] reply;
		try (Socket s = new Socket(StandInServer.HOST, StandInServer.LOGIN_PORT)) {
			byte[] body = new Body.Writer().b(1).str1(account).str1("peer-" + account).str1(password)
					.str1("1.0").bytes();
			s.getOutputStream().write(frame(2, 0, (short) 0, body, null));
			Frames.Frame f = Frames.read(new DataInputStream(s.getInputStream()));
			reply = Frames.open(f, null);
		}
		Body.Reader r = new Body.Reader(reply);
		if (r.b() != CoreCommands.SUCCESS) {
			throw new IOException("log-in refused for " + account);
		}
		int id = r.i();
		short code = r.s();
		PeerClient p = new PeerClient(id, code, r.bytes(8));
		p.send(19, new byte[0]);
		if (p.next(20, 5000) == null) {
			p.close();
			throw new IOException("long connection not confirmed for " + account);
		}
		return p;
	}

	private static byte[] frame(int command, int userId, short code, byte[] body, byte[] key) {
		byte[] f = Frames.build((short) command, userId, code, userId, (int) System.nanoTime(), body, key);
		byte[] withAttach = new byte[f.length + 4];
		System.arraycopy(f, 0, withAttach, 0, f.length);
		return withAttach;
	}

	/** Sends a command over the long connection. */
	public synchronized void send(int command, byte[] body) throws IOException {
		out.write(frame(command, userId, tokenCode, body, key));
		out.flush();
	}

	/**
	 * Uploads a file as the app does: 107 (fileId, fileType, ext) on the short connection with the
	 * bytes attached; the stored file's URL from the 108 reply, or null when refused.
	 */
	public String upload(String ext, byte[] data) throws IOException {
		byte[] body = new Body.Writer().l(System.nanoTime()).b(2).str1(ext).bytes();
		try (Socket s = new Socket(StandInServer.HOST, StandInServer.SHORT_PORT)) {
			java.io.DataOutputStream out = new java.io.DataOutputStream(s.getOutputStream());
			out.write(Frames.build((short) 107, userId, tokenCode, userId, (int) System.nanoTime(), body, key));
			out.writeInt(data.length);
			out.write(data);
			out.flush();
			Body.Reader r = new Body.Reader(Frames.open(Frames.read(new DataInputStream(s.getInputStream())), key));
			if (r.b() != CoreCommands.SUCCESS) {
				return null;
			}
			r.l();
			return r.str1();
		}
	}

	/** Waits for the next push of the given command not yet taken; its body, or null on timeout. */
	public byte[] next(int command, long millis) {
		long end = System.currentTimeMillis() + millis;
		synchronized (received) {
			while (true) {
				for (int i = 0; i < received.size(); i++) {
					Frames.Frame f = received.get(i);
					if (f.command == command) {
						received.remove(i);
						return f.body;
					}
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					return null;
				}
				try {
					received.wait(left);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return null;
				}
			}
		}
	}

	private void read() {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			Frames.Frame f;
			while ((f = Frames.read(in)) != null) {
				f.body = Frames.open(f, key);
				synchronized (received) {
					received.add(f);
					received.notifyAll();
				}
			}
		} catch (IOException e) {
			// closed
		}
	}

	@Override
	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// closing anyway
		}
	}
}
