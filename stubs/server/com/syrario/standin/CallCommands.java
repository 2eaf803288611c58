// Stand-in server (replacement backend): calls, nearby users, bump.
// Calls: 201 dial (202 to the caller, 203 ring to the callee; an offline callee gives 301, an
// unknown account 304), 204 ring feedback (205), 206 accept (207), 208 connection status (209),
// 210 hang-up (211 to both), 212 busy (213), each relayed to the other party of the call.
// Nearby: 901 keeps the sender's position and answers 902 with the other users' positions, nearest
// first. Bump: 903 keeps the sender's bump status (904), 905 reads it (906).
package com.syrario.standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CallCommands {
	/** Seconds the caller waits for an answer (202). */
	private static final int RING_TIMEOUT = 60;
	/** CallConnectStatuses */
	private static final byte CONNECT_FAILURE = 0;
	private static final byte CONNECT_SUCCESS = 1;
	/** CallLocalStatuses.StreamSuccess */
	private static final byte STREAM_SUCCESS = 1;
	/** SexTypes */
	private static final byte MALE = 1;
	private static final byte FEMALE = 2;
	private static final long DAY = 24L * 60 * 60 * 1000;

	/** One call between two accounts. */
	private static final class Call {
		final long id;
		final int caller;
		final int callee;

		Call(long id, int caller, int callee) {
			this.id = id;
			this.caller = caller;
			this.callee = callee;
		}

		boolean has(int userId) {
			return userId == caller || userId == callee;
		}

		int other(int userId) {
			return userId == caller ? callee : caller;
		}

		/** The stream a party pushes to; the other party plays it. */
		String stream(int userId) {
			return "rtmp://" + StandInServer.HOST + "/call/" + id + "/" + userId;
		}
	}

	/** The position a user sent with its last nearby request. */
	private static final class Position {
		final String lon;
		final String lat;
		final long time;

		Position(String lon, String lat, long time) {
			this.lon = lon;
			this.lat = lat;
			this.time = time;
		}
	}

	private final StandInServer server;
	private final Map<Long, Call> calls = new HashMap<Long, Call>();
	private final Map<Integer, Position> positions = new HashMap<Integer, Position>();
	/** Bump status by user, and when it was set. */
	private final Map<Integer, Byte> bump = new HashMap<Integer, Byte>();
	private final Map<Integer, Long> bumpSince = new HashMap<Integer, Long>();

	private CallCommands(StandInServer server) {
		this.server = server;
	}

	static void register(StandInServer s) {
		CallCommands c = new CallCommands(s);
		s.on(201, c::dial);
		s.on(204, c::ringFeedback);
		s.on(206, c::accept);
		s.on(208, c::connectStatus);
		s.on(210, c::hangup);
		s.on(212, c::busy);
		s.on(901, c::nearby);
		s.on(903, c::setBump);
		s.on(905, c::bumpStatus);
	}

	// ---- calls ----

	/** 201: localCallId, callType, accountType, account */
	private void dial(StandInServer.Request r) {
		long localCallId = r.in.l();
		byte type = r.in.b();
		byte accountType = r.in.b();
		String account = r.in.str1();
		Account from = r.account;
		if (from == null) {
			return;
		}
		Account to = server.findAccount(account);
		if (to == null) {
			// 304: command, accountType, account length, data length, account
			byte[] name = utf8(account);
			r.reply(304, new Body.Writer().s(201).b(accountType).b(name.length).s(0).raw(name));
			return;
		}
		if (!server.online.containsKey(to.id)) {
			// 301: command, userId, data length
			r.reply(301, new Body.Writer().s(201).i(to.id).s(0));
			return;
		}
		Call call = new Call(server.ids.incrementAndGet(), from.id, to.id);
		synchronized (calls) {
			calls.put(call.id, call);
		}
		StandInServer.log("call " + call.id + ": " + from.id + " -> " + to.id + " type " + type);
		// 202: localCallId, callId, destUserId, timeout, name length, version length, name, version
		r.reply(202, lengthsFirst(new Body.Writer().l(localCallId).l(call.id).i(to.id).s(RING_TIMEOUT),
				to.nickname, ""));
		// 203: callId, callType, sourceUserId, time, 3 lengths, name, push URL, live URL
		server.push(to.id, 203, lengthsFirst(new Body.Writer().l(call.id).b(type).i(from.id)
				.l(System.currentTimeMillis()), from.nickname, call.stream(to.id), call.stream(from.id)).bytes());
	}

	/** 204: callId, userId -> 205 to the caller: callId, sourceUserId, 2 lengths, push URL, live URL */
	private void ringFeedback(StandInServer.Request r) {
		Call call = callOf(r);
		if (call != null && r.account.id == call.callee) {
			server.push(call.caller, 205, lengthsFirst(new Body.Writer().l(call.id).i(call.callee),
					call.stream(call.caller), call.stream(call.callee)).bytes());
		}
	}

	/** 206: callId, userId -> 207 to the caller: callId, sourceUserId */
	private void accept(StandInServer.Request r) {
		Call call = callOf(r);
		if (call != null && r.account.id == call.callee) {
			server.push(call.caller, 207, new Body.Writer().l(call.id).i(call.callee).bytes());
		}
	}

	/** 208: callId, userId, callerType, local status -> 209 to the other party: callId, sourceUserId, status */
	private void connectStatus(StandInServer.Request r) {
		Call call = callOf(r);
		if (call == null) {
			return;
		}
		r.in.b();
		byte status = r.in.b() == STREAM_SUCCESS ? CONNECT_SUCCESS : CONNECT_FAILURE;
		server.push(call.other(r.account.id), 209, new Body.Writer().l(call.id).i(r.account.id).b(status).bytes());
	}

	/** 210: callId, userId, callType -> 211 (callId, sourceUserId) to the other party and to the sender */
	private void hangup(StandInServer.Request r) {
		if (r.account == null) {
			return;
		}
		long callId = r.in.l();
		Call call;
		synchronized (calls) {
			call = calls.get(callId);
			if (call != null && call.has(r.account.id)) {
				calls.remove(callId);
			} else {
				call = null;
			}
		}
		Body.Writer w = new Body.Writer().l(callId).i(r.account.id);
		if (call != null) {
			StandInServer.log("call " + callId + " hung up by " + r.account.id);
			server.push(call.other(r.account.id), 211, w.bytes());
		}
		r.reply(211, w);
	}

	/** 212: callId, userId -> 213 to the caller: callId, sourceUserId; the call ends */
	private void busy(StandInServer.Request r) {
		Call call = callOf(r);
		if (call != null && r.account.id == call.callee) {
			synchronized (calls) {
				calls.remove(call.id);
			}
			server.push(call.caller, 213, new Body.Writer().l(call.id).i(call.callee).bytes());
		}
	}

	/** The call a request names (its body starts with the call id) when the sender takes part in it. */
	private Call callOf(StandInServer.Request r) {
		if (r.account == null) {
			return null;
		}
		long callId = r.in.l();
		r.in.i();
		Call call;
		synchronized (calls) {
			call = calls.get(callId);
		}
		return call != null && call.has(r.account.id) ? call : null;
	}

	// ---- nearby ----

	/**
	 * 901: lon, lat, sex, time, startId, num, version -> 902: sex, time, next startId, then per user
	 * id, sex, birthday, nickname, avatar, position time, lon, lat, bump status. Users of the chosen
	 * sex (1 male, 2 female, else all) whose position is no older than time (0: any age), nearest
	 * first, num of them from startId on.
	 */
	private void nearby(StandInServer.Request r) {
		String lon = r.in.str1();
		String lat = r.in.str1();
		byte sex = r.in.b();
		long time = r.in.l();
		long startId = r.in.l();
		int num = r.in.i();
		if (r.account == null) {
			return;
		}
		long now = System.currentTimeMillis();
		Position here = new Position(lon, lat, now);
		List<Object[]> found = new ArrayList<Object[]>();
		synchronized (positions) {
			positions.put(r.account.id, here);
			for (Map.Entry<Integer, Position> e : positions.entrySet()) {
				Account a = server.account(e.getKey());
				Position p = e.getValue();
				if (a == null || a.id == r.account.id || (time > 0 && now - p.time > time)
						|| ((sex == MALE || sex == FEMALE) && a.sex != sex)) {
					continue;
				}
				found.add(new Object[] {distance(here, p), a, p});
			}
		}
		found.sort((x, y) -> Double.compare((Double) x[0], (Double) y[0]));
		int from = (int) Math.min(Math.max(startId, 0), found.size());
		int to = Math.min(found.size(), from + Math.max(num, 0));
		Body.Writer w = new Body.Writer().b(sex).l(time).l(to);
		for (Object[] f : found.subList(from, to)) {
			Account a = (Account) f[1];
			Position p = (Position) f[2];
			w.i(a.id).b(a.sex).str1(a.birthday).str1(a.nickname).str1(a.avatar).l(p.time).str1(p.lon)
					.str1(p.lat).b(bumpOf(a.id));
		}
		r.reply(902, w);
	}

	/** Metres between two positions on the earth (haversine); positions that can't be read are far away. */
	private static double distance(Position a, Position b) {
		try {
			double lat1 = Math.toRadians(Double.parseDouble(a.lat));
			double lat2 = Math.toRadians(Double.parseDouble(b.lat));
			double dLat = lat2 - lat1;
			double dLon = Math.toRadians(Double.parseDouble(b.lon) - Double.parseDouble(a.lon));
			double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
					+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
			return 2 * 6371000 * Math.asin(Math.sqrt(h));
		} catch (NumberFormatException e) {
			return Double.MAX_VALUE;
		}
	}

	// ---- bump ----

	/** 903: status -> 904 */
	private void setBump(StandInServer.Request r) {
		byte status = r.in.b();
		if (r.account == null) {
			return;
		}
		boolean changed;
		synchronized (bump) {
			changed = bumpOf(r.account.id) != status;
			if (changed || !bump.containsKey(r.account.id)) {
				bump.put(r.account.id, status);
				bumpSince.put(r.account.id, System.currentTimeMillis());
			}
		}
		r.reply(904, bumpReply(r.account, changed));
	}

	/** 905 -> 906 */
	private void bumpStatus(StandInServer.Request r) {
		if (r.account != null) {
			r.reply(906, bumpReply(r.account, false));
		}
	}

	/**
	 * 904 / 906: the bump status kept, the whole days it has been kept, the account's coins, and
	 * the event (1 when this request changed the status).
	 */
	private Body.Writer bumpReply(Account a, boolean changed) {
		long since;
		synchronized (bump) {
			since = bumpSince.containsKey(a.id) ? bumpSince.get(a.id) : System.currentTimeMillis();
		}
		int days = (int) ((System.currentTimeMillis() - since) / DAY);
		return new Body.Writer().b(bumpOf(a.id)).i(days).i(a.coin).b(changed ? 1 : 0);
	}

	private byte bumpOf(int userId) {
		synchronized (bump) {
			Byte b = bump.get(userId);
			return b == null ? 0 : b;
		}
	}

	// ---- bodies ----

	/** Writes the strings' 1-byte lengths first, then the strings (parsers read at most 127 bytes). */
	private static Body.Writer lengthsFirst(Body.Writer w, String... texts) {
		List<byte[]> parts = new ArrayList<byte[]>();
		for (String t : texts) {
			byte[] b = utf8(t);
			parts.add(b);
			w.b(b.length);
		}
		for (byte[] b : parts) {
			w.raw(b);
		}
		return w;
	}

	private static byte[] utf8(String text) {
		byte[] b = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
		if (b.length > 127) {
			byte[] cut = new byte[127];
			System.arraycopy(b, 0, cut, 0, 127);
			return cut;
		}
		return b;
	}
}
