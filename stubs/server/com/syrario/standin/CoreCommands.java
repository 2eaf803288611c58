// Stand-in server (replacement backend): log-in, connection, heartbeat, log-out, offline pushes and
// uploads (commands 1, 2, 10, 17, 19, 105, 107, 111; pushes 15 and 113).
package com.syrario.standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CoreCommands {
	/** LoginStatuses */
	static final byte FAILURE = 0;
	static final byte SUCCESS = 1;

	/** Resumable uploads by user and file id: the bytes received so far. */
	private final Map<String, byte[]> partial = new HashMap<String, byte[]>();
	private final StandInServer server;

	private CoreCommands(StandInServer server) {
		this.server = server;
	}

	static void register(StandInServer s) {
		CoreCommands c = new CoreCommands(s);
		for (String[] row : s.seed.rows("account")) {
			c.seedAccount(row);
		}
		for (String[] f : s.seed.rows("room")) {
			Room r = new Room(Integer.parseInt(f[0]));
			r.masterId = Integer.parseInt(f[1]);
			r.name = f[2];
			r.description = f[3];
			r.categoryId = Integer.parseInt(f[4]);
			r.maxNum = Integer.parseInt(f[5]);
			r.avatar = StandInServer.url(f[6]);
			r.liveUrl = f[7];
			r.actStatus = Byte.parseByte(f[8]);
			s.rooms.put(r.id, r);
		}
		for (String[] f : s.seed.rows("sutra")) {
			Sutra t = new Sutra(Integer.parseInt(f[0]));
			t.name = f[1];
			t.master = f[2];
			t.lection = f[3];
			t.description = f[4];
			t.bigImgUrl = StandInServer.url(f[5]);
			t.smallImgUrl = StandInServer.url(f[6]);
			t.audioUrl = StandInServer.url(f[7]);
			s.sutras.put(t.id, t);
		}
		for (String[] f : s.seed.rows("gift")) {
			Gift g = new Gift(Integer.parseInt(f[0]));
			g.categoryId = Integer.parseInt(f[1]);
			g.name = f[2];
			g.unit = f[3];
			g.price = Integer.parseInt(f[4]);
			g.thumbUrl = StandInServer.url(f[5]);
			g.url = StandInServer.url(f[6]);
			g.type = Byte.parseByte(f[7]);
			s.gifts.put(g.id, g);
		}
		s.on(2, c::login);
		s.on(17, c::serverInfo);
		s.on(19, c::connect);
		s.on(1, c::heart);
		s.on(10, c::logout);
		s.on(105, c::offline);
		s.on(107, c::upload);
		s.on(111, c::resumableUpload);
	}

	/** account|id|email|mobile|password|nickname|sex|userType|categoryId|signature|avatar */
	private void seedAccount(String[] f) {
		Account a = new Account(Integer.parseInt(f[0]));
		a.email = f[1];
		a.mobile = f[2];
		a.password = f[3];
		a.nickname = f[4];
		a.sex = Byte.parseByte(f[5]);
		a.userType = Byte.parseByte(f[6]);
		a.categoryId = Integer.parseInt(f[7]);
		a.signature = f[8];
		a.avatar = f[9].isEmpty() ? "" : StandInServer.url(f[9]);
		server.accounts.put(a.id, a);
	}

	/** A new session for the account: token code and DES key. */
	static void newSession(StandInServer server, Account a) {
		a.tokenCode = (short) (1 + server.random.nextInt(Short.MAX_VALUE - 1));
		a.key = new byte[8];
		server.random.nextBytes(a.key);
	}

	/** 3: status, tokenUserId, tokenCode, desKey, ip, type, nickname */
	static Body.Writer loginReply(byte status, Account a, byte type) {
		Body.Writer w = new Body.Writer().b(status);
		if (status == SUCCESS) {
			w.i(a.id).s(a.tokenCode).raw(a.key).str1(StandInServer.HOST).b(type).str1(a.nickname);
		} else {
			w.i(0).s(0).raw(new byte[8]).str1("").b(type).str1("");
		}
		return w;
	}

	/** 2: accountType, account, clientId, password, version */
	private void login(StandInServer.Request r) {
		r.in.b();
		String name = r.in.str1();
		r.in.str1();
		String password = r.in.str1();
		Account a = server.findAccount(name);
		if (a == null || !a.password.equals(password)) {
			StandInServer.log("log-in refused: " + name);
			r.reply(3, loginReply(FAILURE, null, (byte) 0));
			return;
		}
		newSession(server, a);
		StandInServer.log("log-in " + name + " as " + a.id);
		r.reply(3, loginReply(SUCCESS, a, (byte) 0));
	}

	/** 17 -> 18: the long connection's address */
	private void serverInfo(StandInServer.Request r) {
		r.reply(18, new Body.Writer().str1(StandInServer.HOST));
	}

	/** 19 -> 20: binds the long connection to its user; an older connection gets 15 and is closed. */
	private void connect(StandInServer.Request r) {
		if (r.account == null || !r.conn.longConn) {
			r.conn.close();
			return;
		}
		r.conn.bind(r.account);
		StandInServer.Conn old = server.online.put(r.account.id, r.conn);
		if (old != null && old != r.conn) {
			old.send(15, new Body.Writer().b(1).str1("您的帐号已在其他设备登录").bytes());
			old.bind(null);
			old.close();
		}
		r.reply(20, new Body.Writer());
	}

	/** 1 -> 21: version, roomId; counts the user's heartbeats */
	private void heart(StandInServer.Request r) {
		if (r.account != null) {
			r.account.heartbeats++;
		}
		r.reply(21, new Body.Writer());
	}

	/** 10 -> 11: userId, clientId; the session ends */
	private void logout(StandInServer.Request r) {
		Account a = r.account;
		r.reply(11, new Body.Writer().b(a == null ? FAILURE : SUCCESS));
		if (a != null) {
			server.online.remove(a.id, r.conn);
			r.conn.bind(null);
			a.key = null;
		}
	}

	/** 105 -> the pushes kept while the user was offline, then 106 startId (0: nothing more). */
	private void offline(StandInServer.Request r) {
		if (r.account == null) {
			return;
		}
		List<Object[]> kept;
		synchronized (server.waiting) {
			kept = server.waiting.remove(r.account.id);
		}
		if (kept != null) {
			for (Object[] p : kept) {
				r.conn.send((Integer) p[0], (byte[]) p[1]);
			}
		}
		r.reply(106, new Body.Writer().l(0));
	}

	/** 107 -> 108: fileId, fileType, ext; the file follows as attached bytes */
	private void upload(StandInServer.Request r) throws IOException {
		long fileId = r.in.l();
		r.in.b();
		String ext = r.in.str1();
		if (r.account == null) {
			r.reply(108, new Body.Writer().b(FAILURE).l(fileId).str1(""));
			return;
		}
		String url = r.storeAttached(ext, r.attachSize);
		StandInServer.log("upload " + fileId + " -> " + url);
		r.reply(108, new Body.Writer().b(SUCCESS).l(fileId).str1(url));
	}

	/**
	 * 111 -> 113 progress (fileId, uploaded size), then 112 when all the files are in (status,
	 * fileId, then each file's URL). Body: retryIndex, firstTime, fileId, fileNum, then per file
	 * type, size, ext; the bytes from retryIndex on follow. A broken-off upload keeps what came.
	 */
	private void resumableUpload(StandInServer.Request r) throws IOException {
		int retryIndex = r.in.i();
		r.in.l();
		long fileId = r.in.l();
		int fileNum = r.in.i();
		int[] sizes = new int[fileNum];
		String[] exts = new String[fileNum];
		int total = 0;
		for (int i = 0; i < fileNum; i++) {
			r.in.b();
			sizes[i] = r.in.i();
			exts[i] = r.in.str1();
			total += sizes[i];
		}
		if (r.account == null || retryIndex < 0 || retryIndex > total) {
			r.reply(112, new Body.Writer().b(FAILURE).l(fileId));
			return;
		}
		String key = r.account.id + ":" + fileId;
		byte[] data;
		synchronized (partial) {
			data = partial.get(key);
			if (data == null || data.length != total) {
				data = new byte[total];
				partial.put(key, data);
			}
		}
		int pos = retryIndex;
		int lastReport = pos;
		while (pos < total && r.attachLeft() > 0) {
			int n = r.attach.read(data, pos, Math.min(total - pos, r.attachLeft()));
			if (n < 0) {
				break;
			}
			r.consumed(n);
			pos += n;
			if (pos - lastReport >= 16 * 1024 || pos == total) {
				lastReport = pos;
				r.reply(113, new Body.Writer().l(fileId).i(pos));
			}
		}
		if (pos < total) {
			StandInServer.log("upload " + fileId + " broken off at " + pos + " of " + total);
			return;
		}
		synchronized (partial) {
			partial.remove(key);
		}
		Body.Writer w = new Body.Writer().b(SUCCESS).l(fileId);
		List<String> urls = new ArrayList<String>();
		int off = 0;
		for (int i = 0; i < fileNum; i++) {
			urls.add(server.store(exts[i], new ByteArrayInputStream(data, off, sizes[i]), sizes[i]));
			off += sizes[i];
		}
		for (String url : urls) {
			w.str1(url);
		}
		StandInServer.log("resumable upload " + fileId + " -> " + urls);
		r.reply(112, w);
	}
}
