// Stand-in server (replacement backend): masters, rooms and sutras lists, friends, fans, blacklist, search, user info, contacts, inviter.
// Commands 1001, 1003, 1005, 1007, 718, 1401, 401, 403, 405 (the request relayed as a 110 push),
// 407, 409, 411, 413, 415, 417 (the requester told by a 418 push), 518, 526, 818, 1101, and 55
// (an invitation text to a phone number: kept, nothing answers it).
// Seed kinds: follow|userId|followedId, black|userId|blockedId, intro|masterId|text,
// merit|userId|rank|exp.
package com.syrario.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class PeopleCommands {
	/** UserTypes.Master */
	private static final byte MASTER = 2;
	/** Result statuses of the replies */
	private static final byte FAILURE = 0;
	private static final byte SUCCESS = 1;

	/** The family of the server started last; the tests read its state through it. */
	private static volatile PeopleCommands current;

	private final StandInServer server;
	/** Friend requests waiting for their answer: by the asked user, who asked. */
	private final Map<Integer, Set<Integer>> requests = new HashMap<Integer, Set<Integer>>();
	/** Address books sent by 415: by user, phone number to name. */
	private final Map<Integer, Map<String, String>> contacts = new HashMap<Integer, Map<String, String>>();
	/** Invitations sent by 55: by user, the phone numbers (or e-mails) in order. */
	private final Map<Integer, List<String>> invites = new HashMap<Integer, List<String>>();

	private PeopleCommands(StandInServer server) {
		this.server = server;
	}

	static void register(StandInServer s) {
		PeopleCommands c = new PeopleCommands(s);
		for (String[] f : s.seed.rows("follow")) {
			s.account(Integer.parseInt(f[0])).follows.add(Integer.parseInt(f[1]));
		}
		for (String[] f : s.seed.rows("black")) {
			s.account(Integer.parseInt(f[0])).blacklist.add(Integer.parseInt(f[1]));
		}
		for (String[] f : s.seed.rows("intro")) {
			s.account(Integer.parseInt(f[0])).intro = f[1];
		}
		for (String[] f : s.seed.rows("merit")) {
			s.account(Integer.parseInt(f[0])).rank = Integer.parseInt(f[1]);
			s.account(Integer.parseInt(f[0])).exp = Integer.parseInt(f[2]);
		}
		s.on(1001, c::masters);
		s.on(1003, c::recommended);
		s.on(1005, c::rooms);
		s.on(1007, c::stars);
		s.on(718, c::roomStatus);
		s.on(1401, c::sutras);
		s.on(401, c::friends);
		s.on(403, c::fans);
		s.on(405, c::friendAdd);
		s.on(417, c::friendAddPassed);
		s.on(407, c::friendDelete);
		s.on(409, c::blacklist);
		s.on(411, c::blacklistAdd);
		s.on(413, c::blacklistRemove);
		s.on(1101, c::search);
		s.on(518, c::userInfo);
		s.on(818, c::userGifts);
		s.on(415, c::contactSync);
		s.on(526, c::inviter);
		s.on(55, c::invite);
		current = c;
	}

	// ---- what the tests read ----

	/** Whether the user follows the other one. */
	public static boolean follows(int userId, int otherId) {
		synchronized (current) {
			return current.server.account(userId).follows.contains(otherId);
		}
	}

	/** Whether the user has the other one on the blacklist. */
	public static boolean blocks(int userId, int otherId) {
		synchronized (current) {
			return current.server.account(userId).blacklist.contains(otherId);
		}
	}

	/** The user's inviter, 0 when none. */
	public static int inviterOf(int userId) {
		return current.server.account(userId).inviterId;
	}

	/** The phone numbers of the user's address book sent so far. */
	public static Set<String> contactsOf(int userId) {
		synchronized (current) {
			Map<String, String> m = current.contacts.get(userId);
			return m == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(m.keySet());
		}
	}

	/** The numbers the user sent invitations to. */
	public static List<String> invitesOf(int userId) {
		synchronized (current) {
			List<String> l = current.invites.get(userId);
			return l == null ? new ArrayList<String>() : new ArrayList<String>(l);
		}
	}

	// ---- lists ----

	/** Accounts matching the filter, by id, after startId; at most num. */
	private List<Account> page(Predicate<Account> filter, long startId, int num) {
		List<Account> out = new ArrayList<Account>();
		synchronized (server.accounts) {
			List<Integer> ids = new ArrayList<Integer>(server.accounts.keySet());
			ids.sort(null);
			for (int id : ids) {
				Account a = server.accounts.get(id);
				if (id > startId && out.size() < num && filter.test(a)) {
					out.add(a);
				}
			}
		}
		return out;
	}

	/** The start of the next page: the last id sent, or the request's own when nothing came. */
	private static long next(List<Account> page, long startId) {
		return page.isEmpty() ? startId : page.get(page.size() - 1).id;
	}

	/** Masters placed in a channel category (categoryId 0 in the request: any). */
	private static boolean listed(Account a, int categoryId) {
		return a.userType == MASTER && a.categoryId > 0 && (categoryId == 0 || a.categoryId == categoryId);
	}

	/** 1001: flag, categoryId, startId, num -> 1002 flag, categoryId, startId, then each master. */
	private void masters(StandInServer.Request r) {
		byte flag = r.in.b();
		int categoryId = r.in.i();
		long startId = r.in.l();
		int num = r.in.i();
		List<Account> page = page(a -> listed(a, categoryId), startId, num);
		Body.Writer w = new Body.Writer().b(flag).i(categoryId).l(next(page, startId));
		for (Account a : page) {
			w.i(a.id).b(a.sex).str1(a.birthday).str1(a.nickname).str1(a.avatar).str2(a.intro);
		}
		r.reply(1002, w);
	}

	/** 1003: categoryId -> 1004 categoryId, the first listed master's id and avatar. */
	private void recommended(StandInServer.Request r) {
		int categoryId = r.in.i();
		List<Account> page = page(a -> listed(a, categoryId), 0, 1);
		if (page.isEmpty()) {
			r.reply(1004, new Body.Writer().i(categoryId).i(0).str1(""));
		} else {
			r.reply(1004, new Body.Writer().i(categoryId).i(page.get(0).id).str1(page.get(0).avatar));
		}
	}

	/** 1007: flag, startId, num -> 1008 flag, startId, then each master. */
	private void stars(StandInServer.Request r) {
		byte flag = r.in.b();
		long startId = r.in.l();
		int num = r.in.i();
		List<Account> page = page(a -> a.userType == MASTER, startId, num);
		Body.Writer w = new Body.Writer().b(flag).l(next(page, startId));
		for (Account a : page) {
			w.i(a.id).b(a.sex).str1(a.birthday).str1(a.nickname).str1(a.avatar);
		}
		r.reply(1008, w);
	}

	/** 1005: flag, categoryId, startId, num -> 1006 flag, categoryId, startId, then each room. */
	private void rooms(StandInServer.Request r) {
		byte flag = r.in.b();
		int categoryId = r.in.i();
		long startId = r.in.l();
		int num = r.in.i();
		List<Room> page = new ArrayList<Room>();
		synchronized (server.rooms) {
			List<Integer> ids = new ArrayList<Integer>(server.rooms.keySet());
			ids.sort(null);
			for (int id : ids) {
				Room room = server.rooms.get(id);
				if (id > startId && page.size() < num && (categoryId == 0 || room.categoryId == categoryId)) {
					page.add(room);
				}
			}
		}
		Body.Writer w = new Body.Writer().b(flag).i(categoryId).l(page.isEmpty() ? startId : page.get(page.size() - 1).id);
		for (Room room : page) {
			synchronized (room) {
				w.i(room.id).i(room.members.size()).i(room.maxNum).b(room.actStatus).i(room.masterId)
						.str1(room.name).str1(room.avatar).str2(room.description).l(room.time);
			}
		}
		r.reply(1006, w);
	}

	/** 718: room ids -> 719 each known room's id, live status and members in it. */
	private void roomStatus(StandInServer.Request r) {
		Body.Writer w = new Body.Writer();
		while (r.in.remaining() >= 4) {
			Room room = server.rooms.get(r.in.i());
			if (room != null) {
				synchronized (room) {
					w.i(room.id).b(room.actStatus).i(room.members.size());
				}
			}
		}
		r.reply(719, w);
	}

	/**
	 * 1401: startId, num -> 1402 startId, then each sutra's id, name and the user's chant count; the newest
	 * (highest id) first, as the app lists them: a page holds the ids below startId (0: from the top).
	 */
	private void sutras(StandInServer.Request r) {
		long startId = r.in.l();
		int num = r.in.i();
		Body.Writer body = new Body.Writer();
		long last = startId;
		int n = 0;
		synchronized (server.sutras) {
			List<Integer> ids = new ArrayList<Integer>(server.sutras.keySet());
			ids.sort(java.util.Collections.reverseOrder());
			for (int id : ids) {
				if ((startId == 0 || id < startId) && n < num) {
					Sutra t = server.sutras.get(id);
					synchronized (t.chanted) {
						body.i(t.id).str1(t.name).i(t.chanted.getOrDefault(r.userId(), 0));
					}
					last = id;
					n++;
				}
			}
		}
		r.reply(1402, new Body.Writer().l(last).raw(body.bytes()));
	}

	// ---- friends and fans ----

	/** 401: type (1 users, 2 masters), startId, num -> 402 type, startId, then each followed one. */
	private synchronized void friends(StandInServer.Request r) {
		byte type = r.in.b();
		long startId = r.in.l();
		int num = r.in.i();
		Account me = r.account;
		if (me == null) {
			return;
		}
		List<Account> page = page(a -> a.userType == type && me.follows.contains(a.id), startId, num);
		Body.Writer w = new Body.Writer().b(type).l(next(page, startId));
		for (Account a : page) {
			w.i(a.id).b(a.sex).str1(a.birthday).str1(a.nickname).str1(a.avatar).str1(a.signature);
		}
		r.reply(402, w);
	}

	/** 403: startId, num -> 404 startId, then each one who follows the sender. */
	private synchronized void fans(StandInServer.Request r) {
		long startId = r.in.l();
		int num = r.in.i();
		Account me = r.account;
		if (me == null) {
			return;
		}
		List<Account> page = page(a -> a.follows.contains(me.id), startId, num);
		Body.Writer w = new Body.Writer().l(next(page, startId));
		for (Account a : page) {
			w.i(a.id).b(a.sex).str1(a.birthday).str1(a.nickname).str1(a.avatar);
		}
		r.reply(404, w);
	}

	/**
	 * 405: accountType, account -> 406 status (0 refused, 1 done, 2 no such user), userId,
	 * accountType, account. A master is followed at once; a user is asked first: the request
	 * goes to him as a friend notice (110: content type 14, style 2, "2"), kept while he is offline.
	 */
	private synchronized void friendAdd(StandInServer.Request r) {
		byte accountType = r.in.b();
		String account = r.in.str1();
		Account me = r.account;
		Account other = server.findAccount(account);
		byte status;
		if (other == null) {
			status = 2;
		} else if (me == null || other.id == me.id || other.blacklist.contains(me.id)) {
			status = FAILURE;
		} else {
			status = SUCCESS;
			if (other.userType == MASTER || requests.getOrDefault(me.id, new LinkedHashSet<Integer>()).contains(other.id)) {
				// a master, or one who asked me already: no asking back
				befriend(me, other);
			} else if (!me.follows.contains(other.id)) {
				requests.computeIfAbsent(other.id, k -> new LinkedHashSet<Integer>()).add(me.id);
				server.pushOrKeep(other.id, 110, friendNotice(me.id, "2"));
			}
		}
		r.reply(406, new Body.Writer().b(status).i(other == null ? 0 : other.id).b(accountType).str1(account));
	}

	/** The chat push with style (110): dbId, chatlogId, sender, content type, style, time, play time, text. */
	private static byte[] friendNotice(int from, String content) {
		return new Body.Writer().s(0).i(0).i(from).b(14).b(2).l(System.currentTimeMillis()).i(0).str2(content)
				.bytes();
	}

	/** Follows both ways, and drops the requests between them. */
	private void befriend(Account a, Account b) {
		a.follows.add(b.id);
		if (b.userType != MASTER) {
			b.follows.add(a.id);
		}
		Set<Integer> asked = requests.get(a.id);
		if (asked != null) {
			asked.remove(b.id);
		}
		asked = requests.get(b.id);
		if (asked != null) {
			asked.remove(a.id);
		}
	}

	/**
	 * 417: the asker's userId -> 418 status, userId to the sender; on success the asker gets 418
	 * 1 and the sender's id (kept while he is offline).
	 */
	private synchronized void friendAddPassed(StandInServer.Request r) {
		int askerId = r.in.i();
		Account me = r.account;
		Account asker = server.account(askerId);
		Set<Integer> asked = me == null ? null : requests.get(me.id);
		if (asker == null || asked == null || !asked.contains(askerId)) {
			r.reply(418, new Body.Writer().b(FAILURE).i(askerId));
			return;
		}
		befriend(me, asker);
		r.reply(418, new Body.Writer().b(SUCCESS).i(askerId));
		server.pushOrKeep(askerId, 418, new Body.Writer().b(SUCCESS).i(me.id).bytes());
	}

	/** 407: userId -> 408 status (1 when they were friends), userId; the friendship ends both ways. */
	private synchronized void friendDelete(StandInServer.Request r) {
		int otherId = r.in.i();
		Account me = r.account;
		Account other = server.account(otherId);
		boolean was = me != null && me.follows.remove(otherId);
		if (was && other != null) {
			other.follows.remove(me.id);
		}
		r.reply(408, new Body.Writer().b(was ? SUCCESS : FAILURE).i(otherId));
	}

	// ---- blacklist ----

	/** 409: startId, num -> 410 startId, then each blocked user. */
	private synchronized void blacklist(StandInServer.Request r) {
		long startId = r.in.l();
		int num = r.in.i();
		Account me = r.account;
		if (me == null) {
			return;
		}
		List<Account> page = page(a -> me.blacklist.contains(a.id), startId, num);
		Body.Writer w = new Body.Writer().l(next(page, startId));
		for (Account a : page) {
			w.i(a.id).b(a.sex).str1(a.birthday).str1(a.nickname).str1(a.avatar);
		}
		r.reply(410, w);
	}

	/** 411: userId -> 412 status, userId. */
	private synchronized void blacklistAdd(StandInServer.Request r) {
		int otherId = r.in.i();
		Account me = r.account;
		boolean ok = me != null && otherId != me.id && server.account(otherId) != null;
		if (ok) {
			me.blacklist.add(otherId);
		}
		r.reply(412, new Body.Writer().b(ok ? SUCCESS : FAILURE).i(otherId));
	}

	/** 413: userId -> 414 status (1 when the user was on the list), userId. */
	private synchronized void blacklistRemove(StandInServer.Request r) {
		int otherId = r.in.i();
		Account me = r.account;
		boolean ok = me != null && me.blacklist.remove(otherId);
		r.reply(414, new Body.Writer().b(ok ? SUCCESS : FAILURE).i(otherId));
	}

	// ---- search and user info ----

	/**
	 * 1101: startId, num, key, type (1 users, 2 masters) -> 1102 type, startId, key, then each
	 * account of that type whose nickname holds the key, or whose id, e-mail or mobile is the key.
	 */
	private void search(StandInServer.Request r) {
		long startId = r.in.l();
		int num = r.in.i();
		String key = r.in.str1();
		byte type = r.in.b();
		List<Account> page = page(a -> a.userType == type && (a.nickname.contains(key)
				|| key.equals(String.valueOf(a.id)) || key.equalsIgnoreCase(a.email) || key.equals(a.mobile)),
				startId, num);
		Body.Writer w = new Body.Writer().b(type).l(next(page, startId)).str1(key);
		for (Account a : page) {
			w.i(a.id).b(a.sex).str1(a.birthday).str1(a.nickname).str1(a.avatar).str1(a.signature);
		}
		r.reply(1102, w);
	}

	/**
	 * 518: userId, version, response -> 519 status (0: no such user), userId, rank, coin,
	 * attention and fans counts, relation (1: the sender follows him), userType, sex, categoryId,
	 * version, last update, lon, lat, mobile, nickname, birthday, avatar, signature, state,
	 * school, fond, career, haunt, photo, roomId, room name, logo, description, exp, intro.
	 */
	private synchronized void userInfo(StandInServer.Request r) {
		int userId = r.in.i();
		Account a = server.account(userId);
		if (a == null) {
			r.reply(519, userInfo(FAILURE, userId, new Account(userId), 0, 0, (byte) 0));
			return;
		}
		int fans = 0;
		synchronized (server.accounts) {
			for (Account other : server.accounts.values()) {
				if (other.follows.contains(a.id)) {
					fans++;
				}
			}
		}
		byte relation = r.account != null && r.account.follows.contains(a.id) ? SUCCESS : FAILURE;
		r.reply(519, userInfo(SUCCESS, userId, a, a.follows.size(), fans, relation));
	}

	private Body.Writer userInfo(byte status, int userId, Account a, int attention, int fans, byte relation) {
		Room room = null;
		synchronized (server.rooms) {
			for (Room each : server.rooms.values()) {
				if (each.masterId == userId) {
					room = each;
					break;
				}
			}
		}
		Body.Writer w;
		synchronized (a) {
			w = new Body.Writer().b(status).i(userId).i(a.rank).i(a.coin).i(attention).i(fans).b(relation)
					.b(a.userType).b(a.sex).i(a.categoryId).s(1).l(0).str1("").str1("").str1(a.mobile)
					.str1(a.nickname).str1(a.birthday).str1(a.avatar).str1(a.signature).str1(a.state).str1(a.school)
					.str1(a.favorite).str1(a.job).str1(a.haunt).str2(String.join(";", a.photos.values()));
		}
		if (room == null) {
			w.i(0).str1("").str1("").str2("");
		} else {
			w.i(room.id).str1(room.name).str1(room.avatar).str2(room.description);
		}
		return w.i(a.exp).str2(a.intro);
	}

	/** 818: userId, num -> 819 userId, total coins of the gifts, then up to num gifts and counts. */
	private void userGifts(StandInServer.Request r) {
		int userId = r.in.i();
		int num = r.in.i();
		Account a = server.account(userId);
		Body.Writer list = new Body.Writer();
		int total = 0;
		int n = 0;
		if (a != null) {
			synchronized (a.giftsReceived) {
				for (Map.Entry<Integer, Integer> e : a.giftsReceived.entrySet()) {
					Gift g = server.gifts.get(e.getKey());
					if (g != null) {
						total += g.price * e.getValue();
						if (n++ < num) {
							list.i(g.id).i(e.getValue()).str1(g.name).str1(g.unit).str1(g.thumbUrl);
						}
					}
				}
			}
		}
		r.reply(819, new Body.Writer().i(userId).i(total).raw(list.bytes()));
	}

	// ---- address book and invitations ----

	/** 415: lengths of clientId, phone and name, then the three -> 416 the account of that phone (0: none), phone. */
	private synchronized void contactSync(StandInServer.Request r) {
		int idLen = r.in.b() & 0xff;
		int phoneLen = r.in.b() & 0xff;
		int nameLen = r.in.b() & 0xff;
		r.in.text(idLen);
		String phone = r.in.text(phoneLen);
		String name = r.in.text(nameLen);
		if (r.account == null) {
			return;
		}
		contacts.computeIfAbsent(r.account.id, k -> new LinkedHashMap<String, String>()).put(phone, name);
		Account owner = null;
		synchronized (server.accounts) {
			for (Account a : server.accounts.values()) {
				if (phone.equals(a.mobile)) {
					owner = a;
				}
			}
		}
		r.reply(416, new Body.Writer().i(owner == null ? 0 : owner.id).str1(phone));
	}

	/** 526: inviter's userId -> 527 status (0 fail, 1 done, 2 has one already, 3 no such user), inviter. */
	private synchronized void inviter(StandInServer.Request r) {
		int inviterId = r.in.i();
		Account me = r.account;
		byte status;
		if (me == null || inviterId == me.id) {
			status = FAILURE;
		} else if (me.inviterId != 0) {
			status = 2;
		} else if (server.account(inviterId) == null) {
			status = 3;
		} else {
			me.inviterId = inviterId;
			status = SUCCESS;
		}
		r.reply(527, new Body.Writer().b(status).i(inviterId));
	}

	/** 55: accountType, inviteType, account: an invitation to a phone (or e-mail), kept. */
	private synchronized void invite(StandInServer.Request r) {
		r.in.b();
		r.in.b();
		String account = r.in.str1();
		if (r.account != null) {
			invites.computeIfAbsent(r.account.id, k -> new ArrayList<String>()).add(account);
			StandInServer.log("invitation from " + r.account.id + " to " + account);
		}
	}
}
