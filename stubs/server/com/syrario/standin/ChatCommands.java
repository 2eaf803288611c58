// Stand-in server (replacement backend): chats, receive acknowledgements, notices, gifts and coins.
// 101 chat (104 to the sender, 102 to the receiver or kept for its next 105), 103 and 817 receive
// acknowledgements, the notices 302 (not supported), 304 (user does not exist) and 305 (intercepted
// by the receiver's blacklist), 520 coins, 807 gift menu, 809 gift ids, 813 gift box, 815 gift info,
// 801 sending a gift (803 to the sender, 802 to the receiver).
package com.syrario.standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class ChatCommands {
	/** ChatCategory: the kinds a user sends (word, picture, record, short video). */
	static final byte WORD = 1;
	static final byte PICTURE = 2;
	static final byte RECORD = 3;
	static final byte VIDEO_SHORT = 18;
	/** The server's one chat log database (ChatRspMsg dbId). */
	static final short DB_ID = 1;
	/** AccountTypes.Id */
	static final byte ACCOUNT_ID = 1;
	/** ChatTypes.SINGLE: the kind of talk a 305 intercept names. */
	static final byte SINGLE = 1;
	/** GiftHandselStatus */
	static final byte GIFT_FAILURE = 0;
	static final byte GIFT_SUCCESS = 1;
	static final byte GIFT_NOT_EXITS = 2;
	static final byte USER_NOT_EXITS = 3;
	static final byte NOT_MONEY = 4;
	static final byte NOT_GIFTS = 5;
	/** GiftSrcTypes.BOX: a gift taken from the sender's gift box instead of bought. */
	static final byte FROM_BOX = 1;
	/** Small pictures are at most this wide or high (FileManager's small picture). */
	static final int SMALL_SIDE = 300;

	private final StandInServer server;
	/** Chats sent on or kept, not yet acknowledged by their receiver (103): chat log id -> receiver. */
	private final Map<Integer, Integer> unreceivedChats = new HashMap<Integer, Integer>();
	private int lastChatLogId;
	/** Gifts sent on or kept, not yet acknowledged by their receiver (817): record id -> receiver. */
	private final Map<Long, Integer> unreceivedGifts = new HashMap<Long, Integer>();
	/** Gift boxes by user: gift id -> how many the user holds. */
	private final Map<Integer, Map<Integer, Integer>> boxes = new HashMap<Integer, Map<Integer, Integer>>();
	/** The gift menu (seed "giftmenu" rows): categoryId, name, icon URL. */
	private final List<Object[]> menu = new ArrayList<Object[]>();

	private ChatCommands(StandInServer server) {
		this.server = server;
	}

	static void register(StandInServer s) {
		ChatCommands c = new ChatCommands(s);
		for (String[] f : s.seed.rows("giftmenu")) {
			c.menu.add(new Object[] {Integer.parseInt(f[0]), f[1], StandInServer.url(f[2])});
		}
		s.on(101, c::chat);
		s.on(103, c::chatReceived);
		s.on(520, c::coins);
		s.on(801, c::gift);
		s.on(807, c::giftMenu);
		s.on(809, c::giftIds);
		s.on(813, c::giftBox);
		s.on(815, c::giftInfo);
		s.on(817, c::giftReceived);
	}

	// ---- chat ----

	/** 101: destUserId, contentId, contentType, playTime, content (2-byte length) */
	private void chat(StandInServer.Request r) throws IOException {
		Account from = r.account;
		if (from == null) {
			return;
		}
		byte[] request = r.in.bytes(r.in.remaining());
		Body.Reader in = new Body.Reader(request);
		int dest = in.i();
		long contentId = in.l();
		byte type = in.b();
		int playTime = in.i();
		String content = in.str2();

		Account to = server.account(dest);
		if (to == null) {
			StandInServer.log("chat " + from.id + " -> " + dest + ": no such user");
			r.reply(304, new Body.Writer().s(101).b(ACCOUNT_ID).b(String.valueOf(dest).length())
					.s(request.length).raw(String.valueOf(dest).getBytes()).raw(request));
			return;
		}
		if (to.blacklist.contains(from.id)) {
			StandInServer.log("chat " + from.id + " -> " + dest + ": intercepted by the blacklist");
			r.reply(305, new Body.Writer().i(dest).b(SINGLE).b(type));
			return;
		}
		String delivered = null;
		if (type == WORD || type == RECORD) {
			delivered = content;
		} else if (type == PICTURE) {
			delivered = smallPicture(content) ? content : null;
		} else if (type == VIDEO_SHORT) {
			delivered = unpackVideo(content);
		}
		if (delivered == null) {
			StandInServer.log("chat " + from.id + " -> " + dest + ": type " + type + " not supported");
			r.reply(302, new Body.Writer().s(101).i(dest).s(request.length).raw(request));
			return;
		}

		int id;
		synchronized (unreceivedChats) {
			id = ++lastChatLogId;
			unreceivedChats.put(id, dest);
		}
		r.reply(104, new Body.Writer().l(contentId));
		boolean now = server.pushOrKeep(dest, 102, new Body.Writer().s(DB_ID).i(id).i(from.id).b(type)
				.l(System.currentTimeMillis()).i(playTime).str2(delivered).bytes());
		StandInServer.log("chat " + id + " " + from.id + " -> " + dest + " type " + type
				+ (now ? " delivered" : " kept until the receiver comes online"));
	}

	/** 103: dbId, chatlogId; the receiver has the chat. */
	private void chatReceived(StandInServer.Request r) {
		short dbId = r.in.s();
		int id = r.in.i();
		synchronized (unreceivedChats) {
			if (dbId == DB_ID && unreceivedChats.getOrDefault(id, 0) == r.userId()) {
				unreceivedChats.remove(id);
			}
		}
	}

	/**
	 * A picture chat's small copy, "name.s.ext" beside the stored picture (FileManager's small
	 * picture URL), at most SMALL_SIDE wide or high; false when the content is no stored picture.
	 */
	private boolean smallPicture(String url) throws IOException {
		Path big = storedFile(url);
		if (big == null) {
			return false;
		}
		String name = big.getFileName().toString();
		int dot = name.lastIndexOf('.');
		Path small = big.resolveSibling(name.substring(0, dot) + ".s" + name.substring(dot));
		if (Files.exists(small)) {
			return true;
		}
		BufferedImage image = ImageIO.read(big.toFile());
		if (image == null) {
			Files.copy(big, small);
			return true;
		}
		int w = image.getWidth();
		int h = image.getHeight();
		if (w > SMALL_SIDE || h > SMALL_SIDE) {
			double scale = (double) SMALL_SIDE / Math.max(w, h);
			w = Math.max(1, (int) (w * scale));
			h = Math.max(1, (int) (h * scale));
		}
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		out.createGraphics().drawImage(image, 0, 0, w, h, null);
		String format = name.substring(dot + 1).equalsIgnoreCase("png") ? "png" : "jpg";
		ImageIO.write(out, format, small.toFile());
		return true;
	}

	/**
	 * A short video chat arrives as the URL of one uploaded file: time, width, height, cover length,
	 * cover, video length, video (ChatActivity writes it so). Stores the cover and the video apart
	 * and gives the receiver's content "time|width|height|coverUrl|videoUrl"; null when the file
	 * is not such a packet.
	 */
	private String unpackVideo(String url) throws IOException {
		Path packet = storedFile(url);
		if (packet == null) {
			return null;
		}
		ByteBuffer in = ByteBuffer.wrap(Files.readAllBytes(packet));
		if (in.remaining() < 16) {
			return null;
		}
		int time = in.getInt();
		int width = in.getInt();
		int height = in.getInt();
		byte[] cover = part(in);
		byte[] video = cover == null ? null : part(in);
		if (video == null) {
			return null;
		}
		String coverUrl = server.store(".jpg", new ByteArrayInputStream(cover), cover.length);
		String videoUrl = server.store(".flv", new ByteArrayInputStream(video), video.length);
		return time + "|" + width + "|" + height + "|" + coverUrl + "|" + videoUrl;
	}

	/** One length-prefixed part of a short video packet; null when the packet is cut short. */
	private static byte[] part(ByteBuffer in) {
		if (in.remaining() < 4) {
			return null;
		}
		int n = in.getInt();
		if (n < 0 || n > in.remaining()) {
			return null;
		}
		byte[] b = new byte[n];
		in.get(b);
		return b;
	}

	/** The file this server stores under a URL of its own; null for any other content. */
	private Path storedFile(String url) {
		if (url == null || !url.startsWith(StandInServer.url(""))) {
			return null;
		}
		String name = new File(url).getName();
		Path file = server.fileDir.resolve(name);
		return name.indexOf('.') > 0 && Files.isRegularFile(file) ? file : null;
	}

	// ---- coins and gifts ----

	/** 520 -> 521: the sender's coins */
	private void coins(StandInServer.Request r) {
		if (r.account != null) {
			r.reply(521, new Body.Writer().i(r.account.coin));
		}
	}

	/**
	 * 801: localId, userId, giftId, num, giftSrc -> 803 (status, userId, giftId, localId) to the
	 * sender; on success 802 to the receiver. A bought gift is paid from the sender's coins and
	 * credited whole to the receiver; a gift from the box is taken from the sender's box.
	 */
	private void gift(StandInServer.Request r) {
		Account from = r.account;
		if (from == null) {
			return;
		}
		long localId = r.in.l();
		int dest = r.in.i();
		int giftId = r.in.i();
		int num = r.in.i();
		byte src = r.in.b();
		Account to = server.account(dest);
		Gift g = server.gifts.get(giftId);
		byte status;
		if (to == null) {
			status = USER_NOT_EXITS;
		} else if (g == null) {
			status = GIFT_NOT_EXITS;
		} else if (num < 1) {
			status = GIFT_FAILURE;
		} else if (src == FROM_BOX) {
			status = takeFromBox(from.id, giftId, num) ? GIFT_SUCCESS : NOT_GIFTS;
		} else {
			status = server.pay(from, g.price * num) ? GIFT_SUCCESS : NOT_MONEY;
		}
		StandInServer.log("gift " + giftId + " x" + num + " " + from.id + " -> " + dest + ": status " + status);
		r.reply(803, new Body.Writer().b(status).i(dest).i(giftId).l(localId));
		if (status != GIFT_SUCCESS) {
			return;
		}
		int total = g.price * num;
		synchronized (to.giftsReceived) {
			to.giftsReceived.merge(g.id, num, Integer::sum);
		}
		if (src != FROM_BOX) {
			synchronized (to) {
				to.coin += total;
			}
		}
		long recordId = server.ids.incrementAndGet();
		synchronized (unreceivedGifts) {
			unreceivedGifts.put(recordId, dest);
		}
		server.pushOrKeep(dest, 802, new Body.Writer().l(recordId).i(num).i(from.id).str1(from.nickname)
				.i(g.id).b(g.type).i(total).i(src == FROM_BOX ? 0 : total).str1(g.name).str1(g.unit)
				.str1(g.thumbUrl).str1(g.url).bytes());
	}

	private boolean takeFromBox(int userId, int giftId, int num) {
		synchronized (boxes) {
			Map<Integer, Integer> box = boxes.get(userId);
			Integer held = box == null ? null : box.get(giftId);
			if (held == null || held < num) {
				return false;
			}
			box.put(giftId, held - num);
			return true;
		}
	}

	/** 817: giftRecordId; the receiver has the gift. */
	private void giftReceived(StandInServer.Request r) {
		long id = r.in.l();
		synchronized (unreceivedGifts) {
			if (unreceivedGifts.getOrDefault(id, 0) == r.userId()) {
				unreceivedGifts.remove(id);
			}
		}
	}

	/** 807 -> 808: per category: categoryId, name, icon URL */
	private void giftMenu(StandInServer.Request r) {
		Body.Writer w = new Body.Writer();
		for (Object[] m : menu) {
			w.i((Integer) m[0]).str1((String) m[1]).str1((String) m[2]);
		}
		r.reply(808, w);
	}

	/**
	 * 809: categoryId, startId, num -> 810: categoryId, the next page's startId (0 when this was
	 * the last), then the gifts of the category with ids above startId, at most num.
	 */
	private void giftIds(StandInServer.Request r) {
		int categoryId = r.in.i();
		long startId = r.in.l();
		int num = r.in.i();
		List<Gift> page = new ArrayList<Gift>();
		boolean more = false;
		synchronized (server.gifts) {
			for (Gift g : server.gifts.values()) {
				if (g.categoryId == categoryId && g.id > startId) {
					if (page.size() == num) {
						more = true;
						break;
					}
					page.add(g);
				}
			}
		}
		Body.Writer w = new Body.Writer().i(categoryId).l(more ? page.get(page.size() - 1).id : 0);
		for (Gift g : page) {
			giftFields(w, g);
		}
		r.reply(810, w);
	}

	/** 813 -> 814: per gift held: box id, amount, gift id */
	private void giftBox(StandInServer.Request r) {
		Body.Writer w = new Body.Writer();
		synchronized (boxes) {
			Map<Integer, Integer> box = boxes.get(r.userId());
			if (box != null) {
				for (Map.Entry<Integer, Integer> e : box.entrySet()) {
					if (e.getValue() > 0) {
						w.i(e.getKey()).i(e.getValue()).i(e.getKey());
					}
				}
			}
		}
		r.reply(814, w);
	}

	/** 815: giftId -> 816: status (1 exists, 0 not), then the gift's fields */
	private void giftInfo(StandInServer.Request r) {
		Gift g = server.gifts.get(r.in.i());
		Body.Writer w = new Body.Writer();
		if (g == null) {
			w.b(0).i(0).i(0).b(0).i(0).i(0).i(0).l(0).b(0).str1("").str1("").str1("").str1("");
		} else {
			giftFields(w.b(1), g);
		}
		r.reply(816, w);
	}

	/**
	 * giftId, categoryId, type, price, rebate condition, rebate price, time, rebated, name, unit,
	 * thumb, picture. No gift here has a rebate.
	 */
	private static void giftFields(Body.Writer w, Gift g) {
		w.i(g.id).i(g.categoryId).b(g.type).i(g.price).i(0).i(0).l(0).b(0)
				.str1(g.name).str1(g.unit).str1(g.thumbUrl).str1(g.url);
	}
}
