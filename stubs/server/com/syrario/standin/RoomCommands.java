// Stand-in server (replacement backend): video rooms and sutras: join, exit, room chat, logo, info, members, kick-out, room gifts, sutra info and chant count.
// Commands 701 (-> 702), 703, 704 (-> 705 to the others in the room), 707 (-> 708, after the 107 upload),
// 709 (-> 710), 711 (-> 712), 713 (-> 714), 804 (-> 806 to the sender, 805 to the others in the room),
// 1403 (-> 1404), 1405 (-> 1406). A changed room (707, 709) is pushed as 712 to everyone in it. The host
// who puts a user in the room on the blacklist (411, PeopleCommands) sends that user out with 715.
// Seed kind "recording" adds a further master's recording to a sutra.
package com.syrario.standin;

import java.util.ArrayList;
import java.util.List;

public final class RoomCommands {
	/** RoomJoinStatus */
	static final byte JOIN_FAIL = 0;
	static final byte JOIN_SUCCESS = 1;
	static final byte ROOM_NOT = 2;
	static final byte ROOM_FULL = 3;
	static final byte BLACK = 4;
	/** GiftHandselStatus */
	static final byte GIFT_SUCCESS = 1;
	static final byte GIFT_NOT_EXITS = 2;
	static final byte USER_NOT_EXITS = 3;
	static final byte NOT_MONEY = 4;
	/** RoomInfoModifyStatus, SutraStatus and SutraNumUpdateStatus: 0 no, 1 yes */
	static final byte FAIL = 0;
	static final byte SUCCESS = 1;

	private final StandInServer server;

	private RoomCommands(StandInServer server) {
		this.server = server;
	}

	static void register(StandInServer s) {
		RoomCommands c = new RoomCommands(s);
		// recording|sutraId|master|audio: a further master's recording of a seed sutra
		for (String[] f : s.seed.rows("recording")) {
			Sutra t = s.sutras.get(Integer.parseInt(f[0]));
			t.master += "|" + f[1];
			t.audioUrl += "|" + StandInServer.url(f[2]);
		}
		s.on(701, c::join);
		s.on(703, c::exit);
		s.on(704, c::chat);
		s.on(707, c::logo);
		s.on(709, c::modify);
		s.on(711, c::info);
		s.on(713, c::members);
		s.on(804, c::gift);
		s.on(1403, c::sutraInfo);
		s.on(1405, c::chant);
		StandInServer.Handler blacklistAdd = s.handlers.get(411);
		if (blacklistAdd != null) {
			s.on(411, r -> {
				blacklistAdd.handle(r);
				c.sendOutBlacklisted(r.account);
			});
		}
	}

	/**
	 * For tests: n new accounts (居士 and their id) come into the room as if each had joined, to make a
	 * room with more members than one page of the member list.
	 */
	public static void crowd(StandInServer s, int roomId, int n) {
		Room room = s.rooms.get(roomId);
		for (int i = 0; i < n; i++) {
			Account a = s.newAccount();
			a.nickname = "居士" + a.id;
			a.email = "guest" + a.id + "@syrario.example";
			a.password = "123456";
			a.sex = (byte) (1 + i % 2);
			synchronized (room) {
				room.members.add(a.id);
			}
		}
	}

	/** For tests: the room closes and is gone from the server. */
	public static void close(StandInServer s, int roomId) {
		s.rooms.remove(roomId);
	}

	// ---- rooms ----

	/**
	 * 701: roomId -> 702: roomId, status, actStatus, liveUrl. Refused when the room is gone, full, or
	 * its host has the user on the blacklist.
	 */
	private void join(StandInServer.Request r) {
		int roomId = r.in.i();
		Room room = server.rooms.get(roomId);
		byte status;
		if (r.account == null) {
			status = JOIN_FAIL;
		} else if (room == null) {
			status = ROOM_NOT;
		} else {
			Account host = server.account(room.masterId);
			synchronized (room) {
				if (host != null && host.blacklist.contains(r.account.id)) {
					status = BLACK;
				} else if (!room.members.contains(r.account.id) && room.members.size() >= room.maxNum) {
					status = ROOM_FULL;
				} else {
					room.members.add(r.account.id);
					status = JOIN_SUCCESS;
				}
			}
		}
		StandInServer.log("join room " + roomId + " by " + r.userId() + ": " + status);
		if (status == JOIN_SUCCESS) {
			// one room at a time: a room left without 703 (the app closed) is left now
			for (Room other : new ArrayList<Room>(server.rooms.values())) {
				if (other != room) {
					synchronized (other) {
						other.members.remove(r.account.id);
					}
				}
			}
		}
		Body.Writer w = new Body.Writer().i(roomId).b(status);
		if (status == JOIN_SUCCESS) {
			w.b(room.actStatus).str1(room.liveUrl);
		} else {
			w.b(0).str1("");
		}
		r.reply(702, w);
	}

	/** 703: roomId; no reply */
	private void exit(StandInServer.Request r) {
		Room room = server.rooms.get(r.in.i());
		if (room != null && r.account != null) {
			synchronized (room) {
				room.members.remove(r.account.id);
			}
		}
	}

	/** 704: roomId, contentId, contentType, content -> 705 to the others in the room */
	private void chat(StandInServer.Request r) {
		Room room = server.rooms.get(r.in.i());
		r.in.l();
		byte type = r.in.b();
		String content = r.in.str2();
		if (room == null || r.account == null || !inRoom(room, r.account.id)) {
			return;
		}
		byte[] body = new Body.Writer().i(room.id).i(r.account.id).b(type).l(System.currentTimeMillis())
				.str1(r.account.nickname).str2(content).bytes();
		toOthers(room, r.account.id, 705, body);
	}

	/** 707 (after the 107 upload): roomId, avatarUrl -> 708: status, roomId, avatarUrl */
	private void logo(StandInServer.Request r) {
		int roomId = r.in.i();
		String url = r.in.str1();
		Room room = server.rooms.get(roomId);
		if (room == null || !isHost(room, r.account) || url.isEmpty()) {
			r.reply(708, new Body.Writer().b(FAIL).i(roomId).str1(""));
			return;
		}
		synchronized (room) {
			room.avatar = url;
			room.version++;
		}
		r.reply(708, new Body.Writer().b(SUCCESS).i(roomId).str1(url));
		toOthers(room, 0, 712, roomInfo(room).bytes());
	}

	/** 709: roomId, name, description -> 710: status, roomId */
	private void modify(StandInServer.Request r) {
		int roomId = r.in.i();
		String name = r.in.str1();
		String description = r.in.str2();
		Room room = server.rooms.get(roomId);
		if (room == null || !isHost(room, r.account)) {
			r.reply(710, new Body.Writer().b(FAIL).i(roomId));
			return;
		}
		synchronized (room) {
			room.name = name;
			room.description = description;
			room.version++;
		}
		r.reply(710, new Body.Writer().b(SUCCESS).i(roomId));
		toOthers(room, 0, 712, roomInfo(room).bytes());
	}

	/** 711: roomId, version, response -> 712 (nothing for a room that does not exist) */
	private void info(StandInServer.Request r) {
		Room room = server.rooms.get(r.in.i());
		if (room != null) {
			r.reply(712, roomInfo(room));
		}
	}

	/**
	 * 712: roomId, version, categoryId, currentNum, maxNum, actStatus, actorId (the host), masterId (as
	 * text), name, liveUrl, avatar, description, time
	 */
	private Body.Writer roomInfo(Room room) {
		synchronized (room) {
			return new Body.Writer().i(room.id).s(room.version).i(room.categoryId).i(room.members.size())
					.i(room.maxNum).b(room.actStatus).i(room.masterId).str1(String.valueOf(room.masterId))
					.str1(room.name).str1(room.liveUrl).str1(room.avatar).str2(room.description).l(room.time);
		}
	}

	/**
	 * 713: roomId, startId (members already listed), num -> 714: roomId, the next startId, then per
	 * member userId, sex, birthday, name, avatar, signature
	 */
	private void members(StandInServer.Request r) {
		int roomId = r.in.i();
		long startId = r.in.l();
		int num = r.in.i();
		Room room = server.rooms.get(roomId);
		List<Integer> page = new ArrayList<Integer>();
		if (room != null) {
			synchronized (room) {
				List<Integer> all = new ArrayList<Integer>(room.members);
				for (long i = startId; i >= 0 && i < all.size() && page.size() < num; i++) {
					page.add(all.get((int) i));
				}
			}
		}
		Body.Writer w = new Body.Writer().i(roomId).l(startId + page.size());
		for (int id : page) {
			Account a = server.account(id);
			w.i(a.id).b(a.sex).str1(a.birthday).str1(a.nickname).str1(a.avatar).str1(a.signature);
		}
		r.reply(714, w);
	}

	/** The host's blacklist keeps users out of the host's rooms: those in them get 715 and leave. */
	private void sendOutBlacklisted(Account host) {
		if (host == null) {
			return;
		}
		for (Room room : new ArrayList<Room>(server.rooms.values())) {
			if (room.masterId != host.id) {
				continue;
			}
			List<Integer> out = new ArrayList<Integer>();
			synchronized (room) {
				for (int id : room.members) {
					if (host.blacklist.contains(id)) {
						out.add(id);
					}
				}
				room.members.removeAll(out);
			}
			for (int id : out) {
				StandInServer.log("room " + room.id + ": " + id + " sent out by the host");
				server.push(id, 715, new Body.Writer().i(room.id).i(host.id).str1(host.nickname).bytes());
			}
		}
	}

	/**
	 * 804: localId, roomId, giftId, num, giftSrc -> 806 to the sender: status, roomId, giftId, localId;
	 * on success 805 to the others in the room: recordId, num, roomId, userId, name, giftId, giftType,
	 * totalPrice, inPrice, giftName, giftUnit, giftThumbUrl, giftUrl. The coins come off the sender's
	 * balance.
	 */
	private void gift(StandInServer.Request r) {
		long localId = r.in.l();
		int roomId = r.in.i();
		int giftId = r.in.i();
		int num = r.in.i();
		Room room = server.rooms.get(roomId);
		Gift gift = server.gifts.get(giftId);
		byte status;
		if (r.account == null || num <= 0) {
			status = FAIL;
		} else if (gift == null) {
			status = GIFT_NOT_EXITS;
		} else if (room == null || server.account(room.masterId) == null) {
			status = USER_NOT_EXITS;
		} else if (!server.pay(r.account, gift.price * num)) {
			status = NOT_MONEY;
		} else {
			status = GIFT_SUCCESS;
		}
		StandInServer.log("room gift " + giftId + " x" + num + " to room " + roomId + " by " + r.userId() + ": "
				+ status);
		r.reply(806, new Body.Writer().b(status).i(roomId).i(giftId).l(localId));
		if (status == GIFT_SUCCESS) {
			int total = gift.price * num;
			byte[] body = new Body.Writer().l(server.ids.incrementAndGet()).i(num).i(roomId).i(r.account.id)
					.str1(r.account.nickname).i(gift.id).b(gift.type).i(total).i(total).str1(gift.name)
					.str1(gift.unit).str1(gift.thumbUrl).str1(gift.url).bytes();
			toOthers(room, r.account.id, 805, body);
		}
	}

	private static boolean isHost(Room room, Account a) {
		return a != null && room.masterId == a.id;
	}

	private static boolean inRoom(Room room, int userId) {
		synchronized (room) {
			return room.members.contains(userId);
		}
	}

	/** Pushes to everyone in the room but the given user (0: everyone) who is online. */
	private void toOthers(Room room, int exceptUserId, int command, byte[] body) {
		List<Integer> to;
		synchronized (room) {
			to = new ArrayList<Integer>(room.members);
		}
		for (int id : to) {
			if (id != exceptUserId) {
				server.push(id, command, body);
			}
		}
	}

	// ---- sutras ----

	/**
	 * 1403: sutraId -> 1404: status, sutraId, name, master, lection, description, bigImgUrl,
	 * smallImgUrl, audioUrl, num (the asker's completed plays)
	 */
	private void sutraInfo(StandInServer.Request r) {
		int sutraId = r.in.i();
		Sutra t = server.sutras.get(sutraId);
		Body.Writer w = new Body.Writer();
		if (t == null) {
			w.b(FAIL).i(sutraId).str2("").str2("").str2("").str2("").str1("").str1("").str2("").i(0);
		} else {
			w.b(SUCCESS).i(sutraId).str2(t.name).str2(t.master).str2(t.lection).str2(t.description)
					.str1(t.bigImgUrl).str1(t.smallImgUrl).str2(t.audioUrl).i(chanted(t, r.userId()));
		}
		r.reply(1404, w);
	}

	/** 1405: sutraId -> 1406: status, sutraId, num: one more completed play of the sender's */
	private void chant(StandInServer.Request r) {
		int sutraId = r.in.i();
		Sutra t = server.sutras.get(sutraId);
		if (t == null || r.account == null) {
			r.reply(1406, new Body.Writer().b(FAIL).i(sutraId).i(0));
			return;
		}
		int num;
		synchronized (t) {
			t.num++;
			num = t.chanted.merge(r.account.id, 1, Integer::sum);
		}
		StandInServer.log("sutra " + sutraId + " chanted by " + r.account.id + ": " + num);
		r.reply(1406, new Body.Writer().b(SUCCESS).i(sutraId).i(num));
	}

	private static int chanted(Sutra t, int userId) {
		synchronized (t) {
			return t.chanted.getOrDefault(userId, 0);
		}
	}
}
