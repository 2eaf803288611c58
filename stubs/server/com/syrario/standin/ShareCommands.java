// Stand-in server (replacement backend): shares: release, info, delete, statistics, marks, comments, lists, realize feed, share gifts.
// Commands 1326 (release; the new share's id pushed as 1325 to the users it is for), 1303, 1305,
// 1307, 1309, 1311, 1313, 1315, 1317, 1319, 1321, 1322, 1324, 821 and 823. Lists page by offset:
// a request's start id is how many items were sent before, a reply's the offset after its page.
// The files of a share come in through the resumable upload (111, CoreCommands) as URLs.
// Seed kind: share|id|userId|type|hoursAgo|width|height|playTime|tag|description|photos|video.
package com.syrario.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class ShareCommands {
	/** ShareTypes: 1 photos, 2 video */
	private static final byte PHOTO = 1;
	/** UserTypes.Master */
	private static final byte MASTER = 2;
	/** Push types of a master's release: 2 to everyone, otherwise to the publisher's followers. */
	private static final byte PUSH_ALL = 2;
	private static final byte FAILURE = 0;
	private static final byte SUCCESS = 1;
	/** 1310: already marked; 1310, 1314, 822: no such share */
	private static final byte MARKED = 2;
	private static final byte NO_SHARE = 3;
	/** 1314: the owner has the commenter on the blacklist */
	private static final byte FORBIDDEN = 2;
	/** 822: no such gift, too few coins, none of that gift to give */
	private static final byte NO_GIFT = 2;
	private static final byte NO_MONEY = 4;
	private static final byte NOT_HELD = 5;
	/** GiftSrc 2: bought with coins */
	private static final byte BUY = 2;

	/** One share, as released. */
	public static final class Share {
		public final int id;
		public final int userId;
		public final byte type;
		public final long time;
		final int width;
		final int height;
		final int playTime;
		public final String description;
		public final String tag;
		/** Photos: the photo URLs joined by ';'; video: its cover. */
		public final String cover;
		/** Video: its URL; photos: empty. */
		public final String content;
		/** Users who marked it, with their score. */
		final Map<Integer, Byte> marks = new LinkedHashMap<Integer, Byte>();
		final List<Comment> comments = new ArrayList<Comment>();
		/** Gifts given: giver, gift id, number. */
		final List<int[]> gifts = new ArrayList<int[]>();
		int views;

		Share(int id, int userId, byte type, long time, int width, int height, int playTime,
				String description, String tag, String cover, String content) {
			this.id = id;
			this.userId = userId;
			this.type = type;
			this.time = time;
			this.width = width;
			this.height = height;
			this.playTime = playTime;
			this.description = description;
			this.tag = tag;
			this.cover = cover;
			this.content = content;
		}

		int score() {
			int score = 0;
			for (byte b : marks.values()) {
				score += b;
			}
			return score;
		}
	}

	/** One comment; replyTo is the comment it answers, 0 for none. */
	static final class Comment {
		final int id;
		final int userId;
		final long time;
		final String content;
		final int replyTo;

		Comment(int id, int userId, long time, String content, int replyTo) {
			this.id = id;
			this.userId = userId;
			this.time = time;
			this.content = content;
			this.replyTo = replyTo;
		}
	}

	/** The family of the server started last; the tests read its state through it. */
	private static volatile ShareCommands current;

	private final StandInServer server;
	/** Shares by id, oldest first. */
	private final Map<Integer, Share> shares = new LinkedHashMap<Integer, Share>();
	private int lastShareId = 5000;
	private int lastCommentId = 0;

	private ShareCommands(StandInServer server) {
		this.server = server;
	}

	static void register(StandInServer s) {
		ShareCommands c = new ShareCommands(s);
		long now = System.currentTimeMillis();
		for (String[] f : s.seed.rows("share")) {
			String[] photos = f[9].split(";");
			for (int i = 0; i < photos.length; i++) {
				photos[i] = StandInServer.url(photos[i]);
			}
			Share share = new Share(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Byte.parseByte(f[2]),
					now - Long.parseLong(f[3]) * 3600 * 1000, Integer.parseInt(f[4]), Integer.parseInt(f[5]),
					Integer.parseInt(f[6]), f[8], f[7], String.join(";", photos),
					f[10].isEmpty() ? "" : StandInServer.url(f[10]));
			c.shares.put(share.id, share);
			c.lastShareId = Math.max(c.lastShareId, share.id);
		}
		s.on(1326, c::release);
		s.on(1303, c::info);
		s.on(1305, c::delete);
		s.on(1307, c::statistics);
		s.on(1309, c::mark);
		s.on(1311, c::commentList);
		s.on(1313, c::comment);
		s.on(1315, c::sharesOfUser);
		s.on(1317, c::shareList);
		s.on(1319, c::myJoined);
		s.on(1321, c::click);
		s.on(1322, c::realizeList);
		s.on(1324, c::realizeCheck);
		s.on(821, c::gift);
		s.on(823, c::giftList);
		current = c;
	}

	// ---- what the tests read ----

	/** The user's shares, newest first. */
	public static List<Share> sharesOf(int userId) {
		return current.page(sh -> sh.userId == userId, 0, Integer.MAX_VALUE);
	}

	/** The share, or null when there is none. */
	public static Share share(int shareId) {
		synchronized (current) {
			return current.shares.get(shareId);
		}
	}

	/** The share's comments, oldest first: each "userId:text", a reply "userId re commentId:text". */
	public static List<String> commentsOf(int shareId) {
		List<String> out = new ArrayList<String>();
		synchronized (current) {
			Share share = current.shares.get(shareId);
			if (share != null) {
				for (Comment c : share.comments) {
					out.add(c.userId + (c.replyTo == 0 ? "" : " re " + c.replyTo) + ":" + c.content);
				}
			}
		}
		return out;
	}

	/** The users who marked the share. */
	public static Set<Integer> markersOf(int shareId) {
		synchronized (current) {
			Share share = current.shares.get(shareId);
			return share == null ? new LinkedHashSet<Integer>() : new LinkedHashSet<Integer>(share.marks.keySet());
		}
	}

	/** The gifts given to the share: each "giverId:giftId:number". */
	public static List<String> giftsOf(int shareId) {
		List<String> out = new ArrayList<String>();
		synchronized (current) {
			Share share = current.shares.get(shareId);
			if (share != null) {
				for (int[] g : share.gifts) {
					out.add(g[0] + ":" + g[1] + ":" + g[2]);
				}
			}
		}
		return out;
	}

	// ---- shares ----

	/** Shares matching the filter, newest first, from the offset startId; at most num. */
	private synchronized List<Share> page(Predicate<Share> filter, long startId, int num) {
		List<Share> all = new ArrayList<Share>();
		for (Share share : shares.values()) {
			if (filter.test(share)) {
				all.add(0, share);
			}
		}
		int from = (int) Math.min(Math.max(startId, 0), all.size());
		int to = (int) Math.min((long) from + Math.max(num, 0), all.size());
		return new ArrayList<Share>(all.subList(from, to));
	}

	private String nickname(int userId) {
		Account a = server.account(userId);
		return a == null ? "" : a.nickname;
	}

	private String avatar(int userId) {
		Account a = server.account(userId);
		return a == null ? "" : a.avatar;
	}

	/**
	 * 1326 -> 1327: id, type, photo, videoUrl, width, height, playTime, description, tag, pushType.
	 * Reply: status, id, shareId, photo, videoUrl. The new share's id goes as a 1325 push to the
	 * online users it is for: everyone when a master pushes to all, otherwise the publisher's
	 * followers.
	 */
	private void release(StandInServer.Request r) {
		long id = r.in.l();
		byte type = r.in.b();
		String photo = r.in.str2();
		String video = r.in.str1();
		int width = r.in.i();
		int height = r.in.i();
		int playTime = r.in.i();
		String description = r.in.str2();
		String tag = r.in.str1();
		byte pushType = r.in.b();
		Account a = r.account;
		if (a == null || photo.isEmpty() || (type != PHOTO && video.isEmpty())) {
			r.reply(1327, new Body.Writer().b(FAILURE).l(id).i(0).str2(photo).str1(video));
			return;
		}
		Share share;
		synchronized (this) {
			share = new Share(++lastShareId, a.id, type, System.currentTimeMillis(), width, height, playTime,
					description, tag, photo, type == PHOTO ? "" : video);
			shares.put(share.id, share);
		}
		StandInServer.log("share " + share.id + " released by " + a.id);
		r.reply(1327, new Body.Writer().b(SUCCESS).l(id).i(share.id).str2(photo).str1(video));
		byte[] push = new Body.Writer().i(share.id).bytes();
		for (int userId : new ArrayList<Integer>(server.online.keySet())) {
			Account other = server.account(userId);
			if (userId != a.id && other != null
					&& ((a.userType == MASTER && pushType == PUSH_ALL) || other.follows.contains(a.id))) {
				server.push(userId, 1325, push);
			}
		}
	}

	/**
	 * 1303 -> 1304: shareId, version. Reply: status, shareId, userId, type, time, width, height,
	 * playTime, score, scoreTimes, myScore, viewCount, commentCount, tag, description, cover, content.
	 */
	private void info(StandInServer.Request r) {
		int shareId = r.in.i();
		Body.Writer w = new Body.Writer();
		synchronized (this) {
			Share s = shares.get(shareId);
			if (s == null) {
				w.b(FAILURE).i(shareId).i(0).b(0).l(0).i(0).i(0).i(0).i(0).i(0).b(0).i(0).i(0)
						.str1("").str2("").str2("").str2("");
			} else {
				Byte mine = s.marks.get(r.userId());
				w.b(SUCCESS).i(s.id).i(s.userId).b(s.type).l(s.time).i(s.width).i(s.height).i(s.playTime)
						.i(s.score()).i(s.marks.size()).b(mine == null ? 0 : mine).i(s.views)
						.i(s.comments.size()).str1(s.tag).str2(s.description).str2(s.cover).str2(s.content);
			}
		}
		r.reply(1304, w);
	}

	/** 1305 -> 1306: shareId. Only its owner deletes a share. Reply: status, shareId. */
	private void delete(StandInServer.Request r) {
		int shareId = r.in.i();
		byte status = FAILURE;
		synchronized (this) {
			Share s = shares.get(shareId);
			if (s != null && s.userId == r.userId()) {
				shares.remove(shareId);
				status = SUCCESS;
			}
		}
		r.reply(1306, new Body.Writer().b(status).i(shareId));
	}

	/** 1307 -> 1308: shareIds. Reply per known share: id, score, scoreTimes, viewCount, commentCount. */
	private void statistics(StandInServer.Request r) {
		Body.Writer w = new Body.Writer();
		synchronized (this) {
			while (r.in.remaining() >= 4) {
				Share s = shares.get(r.in.i());
				if (s != null) {
					w.i(s.id).i(s.score()).i(s.marks.size()).i(s.views).i(s.comments.size());
				}
			}
		}
		r.reply(1308, w);
	}

	/** 1309 -> 1310: shareId, myScore. Reply: status, shareId, myScore, score, scoreTimes. */
	private void mark(StandInServer.Request r) {
		int shareId = r.in.i();
		byte score = r.in.b();
		Body.Writer w = new Body.Writer();
		synchronized (this) {
			Share s = shares.get(shareId);
			if (s == null) {
				w.b(NO_SHARE).i(shareId).b(0).i(0).i(0);
			} else if (s.marks.containsKey(r.userId())) {
				w.b(MARKED).i(shareId).b(s.marks.get(r.userId())).i(s.score()).i(s.marks.size());
			} else if (r.account == null || score <= 0) {
				w.b(FAILURE).i(shareId).b(0).i(s.score()).i(s.marks.size());
			} else {
				s.marks.put(r.account.id, score);
				w.b(SUCCESS).i(shareId).b(score).i(s.score()).i(s.marks.size());
			}
		}
		r.reply(1310, w);
	}

	/**
	 * 1311 -> 1312: shareId, startId, num. Reply: shareId, the next start id, then per comment (oldest
	 * first): commentId, userId, time, nickname, avatar, content.
	 */
	private void commentList(StandInServer.Request r) {
		int shareId = r.in.i();
		long startId = r.in.l();
		int num = r.in.i();
		List<Comment> page = new ArrayList<Comment>();
		synchronized (this) {
			Share s = shares.get(shareId);
			if (s != null) {
				int from = (int) Math.min(Math.max(startId, 0), s.comments.size());
				page.addAll(s.comments.subList(from, Math.min(from + Math.max(num, 0), s.comments.size())));
			}
		}
		Body.Writer w = new Body.Writer().i(shareId).l(Math.max(startId, 0) + page.size());
		for (Comment c : page) {
			w.i(c.id).i(c.userId).l(c.time).str1(nickname(c.userId)).str1(avatar(c.userId)).str2(c.content);
		}
		r.reply(1312, w);
	}

	/**
	 * 1313 -> 1314: shareId, id (the sender's own), commentId (the comment answered, 0 for none),
	 * content. Reply: status, shareId, id, the new comment's id.
	 */
	private void comment(StandInServer.Request r) {
		int shareId = r.in.i();
		long localId = r.in.l();
		int replyTo = r.in.i();
		String content = r.in.str2();
		byte status;
		int commentId = 0;
		synchronized (this) {
			Share s = shares.get(shareId);
			Account owner = s == null ? null : server.account(s.userId);
			if (s == null) {
				status = NO_SHARE;
			} else if (r.account == null || content.trim().isEmpty()) {
				status = FAILURE;
			} else if (owner != null && owner.blacklist.contains(r.account.id)) {
				status = FORBIDDEN;
			} else {
				commentId = ++lastCommentId;
				s.comments.add(new Comment(commentId, r.account.id, System.currentTimeMillis(), content, replyTo));
				status = SUCCESS;
			}
		}
		r.reply(1314, new Body.Writer().b(status).i(shareId).l(localId).i(commentId));
	}

	/**
	 * 1315 -> 1316: userId, startId, num, version. Reply: userId, the next start id, then per share
	 * (newest first): shareId, type, time, playTime, description, cover.
	 */
	private void sharesOfUser(StandInServer.Request r) {
		int userId = r.in.i();
		long startId = r.in.l();
		int num = r.in.i();
		List<Share> page = page(s -> s.userId == userId, startId, num);
		Body.Writer w = new Body.Writer().i(userId).l(Math.max(startId, 0) + page.size());
		for (Share s : page) {
			w.i(s.id).b(s.type).l(s.time).i(s.playTime).str2(s.description).str2(s.cover);
		}
		r.reply(1316, w);
	}

	/**
	 * 1317 -> 1318: categoryId, startId, num, version. Category -1 is the recommended shares, the
	 * masters'; any other, all shares. Reply: categoryId, the next start id, then per share (newest
	 * first): shareId, userId, type, time, playTime, description, cover.
	 */
	private void shareList(StandInServer.Request r) {
		int categoryId = r.in.i();
		long startId = r.in.l();
		int num = r.in.i();
		List<Share> page = page(s -> categoryId != -1 || isMaster(s.userId), startId, num);
		Body.Writer w = new Body.Writer().i(categoryId).l(Math.max(startId, 0) + page.size());
		for (Share s : page) {
			w.i(s.id).i(s.userId).b(s.type).l(s.time).i(s.playTime).str2(s.description).str2(s.cover);
		}
		r.reply(1318, w);
	}

	private boolean isMaster(int userId) {
		Account a = server.account(userId);
		return a != null && a.userType == MASTER;
	}

	/**
	 * 1319 -> 1320: startId, num. The shares the user marked or commented on. Reply: the next start
	 * id, then per share: shareId, userId, type, time, playTime, description, cover (1-byte length).
	 */
	private void myJoined(StandInServer.Request r) {
		long startId = r.in.l();
		int num = r.in.i();
		int me = r.userId();
		List<Share> page = page(s -> s.marks.containsKey(me) || s.comments.stream().anyMatch(c -> c.userId == me),
				startId, num);
		Body.Writer w = new Body.Writer().l(Math.max(startId, 0) + page.size());
		for (Share s : page) {
			w.i(s.id).i(s.userId).b(s.type).l(s.time).i(s.playTime).str2(s.description).str1(s.cover);
		}
		r.reply(1320, w);
	}

	/** 1321: shareId; one more view of the share. No reply. */
	private synchronized void click(StandInServer.Request r) {
		Share s = shares.get(r.in.i());
		if (s != null) {
			s.views++;
		}
	}

	/**
	 * 1322 -> 1323: startId, num, version. The realize feed: every share, newest first. Reply: the
	 * next start id, then per share: shareId, userId, nickname, avatar, type, time, playTime,
	 * description, cover.
	 */
	private void realizeList(StandInServer.Request r) {
		long startId = r.in.l();
		int num = r.in.i();
		List<Share> page = page(s -> true, startId, num);
		Body.Writer w = new Body.Writer().l(Math.max(startId, 0) + page.size());
		for (Share s : page) {
			w.i(s.id).i(s.userId).str1(nickname(s.userId)).str1(avatar(s.userId)).b(s.type).l(s.time)
					.i(s.playTime).str2(s.description).str2(s.cover);
		}
		r.reply(1323, w);
	}

	/** 1324 -> 1325: the newest share id in the feed by someone else, 0 when none. */
	private void realizeCheck(StandInServer.Request r) {
		int me = r.userId();
		List<Share> newest = page(s -> s.userId != me, 0, 1);
		r.reply(1325, new Body.Writer().i(newest.isEmpty() ? 0 : newest.get(0).id));
	}

	/**
	 * 821 -> 822: id (the sender's own), shareId, giftId, num, giftSrc. Bought gifts (source 2) are
	 * paid from the sender's coins and credited whole to the share's owner. Reply: status, shareId,
	 * giftId, id.
	 */
	private void gift(StandInServer.Request r) {
		long localId = r.in.l();
		int shareId = r.in.i();
		int giftId = r.in.i();
		int num = r.in.i();
		byte src = r.in.b();
		Gift gift = server.gifts.get(giftId);
		Share s;
		synchronized (this) {
			s = shares.get(shareId);
		}
		byte status;
		if (r.account == null || num <= 0) {
			status = FAILURE;
		} else if (gift == null) {
			status = NO_GIFT;
		} else if (s == null) {
			status = NO_SHARE;
		} else if (src != BUY) {
			status = NOT_HELD;
		} else if (!server.pay(r.account, gift.price * num)) {
			status = NO_MONEY;
		} else {
			synchronized (this) {
				s.gifts.add(new int[] {r.account.id, giftId, num});
			}
			Account owner = server.account(s.userId);
			synchronized (owner) {
				owner.coin += gift.price * num;
			}
			status = SUCCESS;
		}
		r.reply(822, new Body.Writer().b(status).i(shareId).i(giftId).l(localId));
	}

	/**
	 * 823 -> 824: shareId, startId, num. The whole list (the app replaces what it held): shareId,
	 * startId, total coins, then per giver and gift: giftId, number, name, unit, thumb, giver id,
	 * sex, birthday, nickname, avatar.
	 */
	private void giftList(StandInServer.Request r) {
		int shareId = r.in.i();
		long startId = r.in.l();
		Map<String, int[]> given = new LinkedHashMap<String, int[]>();
		synchronized (this) {
			Share s = shares.get(shareId);
			if (s != null) {
				for (int[] g : s.gifts) {
					int[] sum = given.computeIfAbsent(g[0] + ":" + g[1], k -> new int[] {g[0], g[1], 0});
					sum[2] += g[2];
				}
			}
		}
		int total = 0;
		Body.Writer items = new Body.Writer();
		for (int[] g : given.values()) {
			Gift gift = server.gifts.get(g[1]);
			Account giver = server.account(g[0]);
			total += gift.price * g[2];
			items.i(g[1]).i(g[2]).str1(gift.name).str1(gift.unit).str1(gift.thumbUrl).i(g[0]).b(giver.sex)
					.str1(giver.birthday).str1(giver.nickname).str1(giver.avatar);
		}
		r.reply(824, new Body.Writer().i(shareId).l(startId).i(total).raw(items.bytes()));
	}
}
