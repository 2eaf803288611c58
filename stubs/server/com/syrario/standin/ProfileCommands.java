// Stand-in server (replacement backend): my profile and settings: avatar, settings, photos, password, mobile, e-mail, binding.
// Commands 505 settings sync, 503 settings save, 501 avatar (after the 107 upload), 522 photo set,
// 524 photo delete, 507 password, 512/514 mobile verification, 516 e-mail, 23 bind list, 25 bind.
// A verification code is "sent" by writing it to the server's log and keeping it (sms(mobile)),
// as a phone would receive it by SMS.
package com.syrario.standin;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ProfileCommands {
	/** The mobile number prefix both verification commands put before the number. */
	private static final String MOBILE_PREFIX = "+86-";

	/** The instance of the running server, for sms() and held(). */
	private static volatile ProfileCommands current;

	private final StandInServer server;
	/** Profile fields the account itself doesn't hold, by user id. */
	private final Map<Integer, Profile> profiles = new HashMap<Integer, Profile>();
	/** Verification codes sent, by mobile number as the app sends it ("+86-..."). */
	private final Map<String, String> codes = new HashMap<String, String>();
	private final AtomicInteger photoIds = new AtomicInteger(600000);

	/** One account's profile fields beyond Account: bindings, a pending mobile. */
	private static final class Profile {
		/** Third-party bindings: type (1 Sina, 2 QQ, 3 WeChat) -> {platform user id, user name}. */
		final Map<Byte, String[]> binds = new TreeMap<Byte, String[]>();
		/** Who asked for a code to which number: the mobile the code of 512 was sent to. */
		String pendingMobile;
	}

	private ProfileCommands(StandInServer server) {
		this.server = server;
	}

	static void register(StandInServer s) {
		ProfileCommands c = new ProfileCommands(s);
		s.on(505, c::settingSync);
		s.on(503, c::settingSave);
		s.on(501, c::avatar);
		s.on(522, c::photoSet);
		s.on(524, c::photoDelete);
		s.on(507, c::password);
		s.on(512, c::verifyMobile);
		s.on(514, c::verifyMobileResult);
		s.on(516, c::email);
		s.on(23, c::bindList);
		s.on(25, c::bind);
		current = c;
	}

	/** The last verification code the server sent to a mobile number (the bare number), or null. */
	public static String sms(String mobile) {
		ProfileCommands c = current;
		synchronized (c.codes) {
			return c.codes.get(MOBILE_PREFIX + mobile);
		}
	}

	/**
	 * What the server holds for a user: nickname, sex, birthday, signature, avatar, password,
	 * mobile, email, school, photos (the URLs joined by ";") or binds ("type:id" joined by ";").
	 */
	public static String held(int userId, String field) {
		ProfileCommands c = current;
		Account a = c.server.account(userId);
		Profile p = c.profile(a);
		synchronized (a) {
			switch (field) {
			case "nickname": return a.nickname;
			case "sex": return String.valueOf(a.sex);
			case "birthday": return a.birthday;
			case "signature": return a.signature;
			case "avatar": return a.avatar;
			case "password": return a.password;
			case "mobile": return a.mobile;
			case "email": return a.email;
			case "school": return a.school;
			case "photos": return String.join(";", a.photos.values());
			case "binds": {
				StringBuilder sb = new StringBuilder();
				for (Map.Entry<Byte, String[]> e : p.binds.entrySet()) {
					sb.append(sb.length() == 0 ? "" : ";").append(e.getKey()).append(':').append(e.getValue()[0]);
				}
				return sb.toString();
			}
			default: throw new IllegalArgumentException(field);
			}
		}
	}

	private Profile profile(Account a) {
		synchronized (profiles) {
			return profiles.computeIfAbsent(a.id, k -> new Profile());
		}
	}

	/**
	 * 505 -> 506: rank, coin, attentionNum, fansNum, userType, sex, categoryId, mobileVerified,
	 * emailVerified, then nickname, birthday, email, mobile, avatar, signature, state, school,
	 * favorite, job, haunt, photoIds (1-byte lengths), photos (2-byte), inviterId, roomId, roomName,
	 * roomAvatar (1-byte), roomDescription (2-byte), exp, intro (2-byte).
	 */
	private void settingSync(StandInServer.Request r) {
		Account a = r.account;
		if (a == null) {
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
		Room room = null;
		synchronized (server.rooms) {
			for (Room each : server.rooms.values()) {
				if (each.masterId == a.id) {
					room = each;
					break;
				}
			}
		}
		Body.Writer w = new Body.Writer();
		synchronized (a) {
			StringBuilder ids = new StringBuilder();
			StringBuilder urls = new StringBuilder();
			for (Map.Entry<Integer, String> e : a.photos.entrySet()) {
				ids.append(ids.length() == 0 ? "" : ";").append(e.getKey());
				urls.append(urls.length() == 0 ? "" : ";").append(e.getValue());
			}
			w.i(a.rank).i(a.coin).i(a.follows.size()).i(fans);
			w.b(a.userType).b(a.sex).i(a.categoryId);
			w.b(a.mobile.isEmpty() ? 0 : 1).b(a.email == null || a.email.isEmpty() ? 0 : 1);
			w.str1(a.nickname).str1(a.birthday).str1(a.email).str1(a.mobile).str1(a.avatar).str1(a.signature);
			w.str1(a.state).str1(a.school).str1(a.favorite).str1(a.job).str1(a.haunt);
			w.str1(ids.toString()).str2(urls.toString());
			w.i(a.inviterId);
			if (room == null) {
				w.i(0).str1("").str1("").str2("");
			} else {
				w.i(room.id).str1(room.name).str1(room.avatar).str2(room.description);
			}
			w.i(a.exp).str2(a.intro);
		}
		r.reply(506, w);
	}

	/** 503 -> 504 status: sex, categoryId, then name, birthday, signature, state, school, favorite, job, haunt. */
	private void settingSave(StandInServer.Request r) {
		Account a = r.account;
		if (a == null) {
			r.reply(504, new Body.Writer().b(CoreCommands.FAILURE));
			return;
		}
		synchronized (a) {
			a.sex = r.in.b();
			a.categoryId = r.in.i();
			a.nickname = r.in.str1();
			a.birthday = r.in.str1();
			a.signature = r.in.str1();
			a.state = r.in.str1();
			a.school = r.in.str1();
			a.favorite = r.in.str1();
			a.job = r.in.str1();
			a.haunt = r.in.str1();
		}
		StandInServer.log("settings of " + a.id + ": " + a.nickname + ", sex " + a.sex + ", " + a.birthday
				+ ", \"" + a.signature + "\"");
		r.reply(504, new Body.Writer().b(CoreCommands.SUCCESS));
	}

	/** 501 -> 502 status, type, avatar: type, then the avatar URL 107 gave (type 1) or a URL elsewhere (type 2). */
	private void avatar(StandInServer.Request r) {
		byte type = r.in.b();
		String url = r.in.str1();
		Account a = r.account;
		if (a == null || url.isEmpty()) {
			r.reply(502, new Body.Writer().b(CoreCommands.FAILURE).b(type).str1(""));
			return;
		}
		synchronized (a) {
			a.avatar = url;
		}
		StandInServer.log("avatar of " + a.id + ": " + url);
		r.reply(502, new Body.Writer().b(CoreCommands.SUCCESS).b(type).str1(url));
	}

	/** 522 -> 523 status, photoId, url: the photo's URL from the 107 upload. */
	private void photoSet(StandInServer.Request r) {
		String url = r.in.str1();
		Account a = r.account;
		if (a == null || url.isEmpty()) {
			r.reply(523, new Body.Writer().b(CoreCommands.FAILURE).i(0).str1(""));
			return;
		}
		int id = photoIds.incrementAndGet();
		synchronized (a) {
			a.photos.put(id, url);
		}
		StandInServer.log("photo " + id + " of " + a.id + ": " + url);
		r.reply(523, new Body.Writer().b(CoreCommands.SUCCESS).i(id).str1(url));
	}

	/** 524 -> 525 status, photoId: the user's own photo is removed. */
	private void photoDelete(StandInServer.Request r) {
		int id = r.in.i();
		Account a = r.account;
		boolean removed = false;
		if (a != null) {
			synchronized (a) {
				removed = a.photos.remove(id) != null;
			}
		}
		r.reply(525, new Body.Writer().b(removed ? CoreCommands.SUCCESS : CoreCommands.FAILURE).i(id));
	}

	/** 507 -> 508 status (0 failure, 1 changed, 2 the old password is wrong): old, new password. */
	private void password(StandInServer.Request r) {
		String oldPassword = r.in.str1();
		String newPassword = r.in.str1();
		Account a = r.account;
		byte status;
		if (a == null || newPassword.isEmpty()) {
			status = CoreCommands.FAILURE;
		} else {
			synchronized (a) {
				if (!a.password.equals(oldPassword)) {
					status = 2;
				} else {
					a.password = newPassword;
					status = CoreCommands.SUCCESS;
				}
			}
		}
		r.reply(508, new Body.Writer().b(status));
	}

	/**
	 * 512 -> 513 status (0 failure, 1 code sent, 2 the number is another user's): the two lengths,
	 * then clientId and mobile. The code goes to the log, as an SMS would go to the phone.
	 */
	private void verifyMobile(StandInServer.Request r) {
		int clientIdLen = r.in.b() & 0xff;
		int mobileLen = r.in.b() & 0xff;
		r.in.text(clientIdLen);
		String mobile = r.in.text(mobileLen);
		Account a = r.account;
		byte status;
		if (a == null || !mobile.startsWith(MOBILE_PREFIX)) {
			status = CoreCommands.FAILURE;
		} else if (otherOwner(a, mobile.substring(MOBILE_PREFIX.length()))) {
			status = 2;
		} else {
			String code = String.format("%06d", server.random.nextInt(1000000));
			synchronized (codes) {
				codes.put(mobile, code);
			}
			synchronized (a) {
				profile(a).pendingMobile = mobile;
			}
			StandInServer.log("SMS to " + mobile + ": verification code " + code);
			status = CoreCommands.SUCCESS;
		}
		r.reply(513, new Body.Writer().b(status));
	}

	/**
	 * 514 -> 515 status, mobile (0 wrong code, 1 bound, 2 the number is another user's, 4 no code
	 * was sent to this number for this user): code, mobile.
	 */
	private void verifyMobileResult(StandInServer.Request r) {
		String code = r.in.str1();
		String mobile = r.in.str1();
		Account a = r.account;
		byte status;
		if (a == null) {
			status = CoreCommands.FAILURE;
		} else {
			String bare = mobile.startsWith(MOBILE_PREFIX) ? mobile.substring(MOBILE_PREFIX.length()) : mobile;
			String sent;
			synchronized (codes) {
				sent = codes.get(mobile);
			}
			Profile p = profile(a);
			synchronized (a) {
				if (!mobile.equals(p.pendingMobile) || sent == null) {
					status = 4;
				} else if (!sent.equals(code)) {
					status = CoreCommands.FAILURE;
				} else if (otherOwner(a, bare)) {
					status = 2;
				} else {
					a.mobile = bare;
					p.pendingMobile = null;
					synchronized (codes) {
						codes.remove(mobile);
					}
					status = CoreCommands.SUCCESS;
				}
			}
			StandInServer.log("mobile " + mobile + " for " + a.id + ": status " + status);
		}
		r.reply(515, new Body.Writer().b(status).str1(mobile));
	}

	/** Whether another account holds this mobile number. */
	private boolean otherOwner(Account a, String mobile) {
		synchronized (server.accounts) {
			for (Account other : server.accounts.values()) {
				if (other != a && mobile.equals(other.mobile)) {
					return true;
				}
			}
		}
		return false;
	}

	/** 516 -> 517 status, email: the whole body is the new e-mail; refused when another account has it. */
	private void email(StandInServer.Request r) {
		String email = new String(r.in.bytes(r.in.remaining()), StandardCharsets.UTF_8);
		Account a = r.account;
		Account owner = email.isEmpty() ? null : server.findAccount(email);
		byte status = CoreCommands.FAILURE;
		if (a != null && !email.isEmpty() && email.contains("@") && (owner == null || owner == a)) {
			synchronized (a) {
				a.email = email;
			}
			status = CoreCommands.SUCCESS;
		}
		r.reply(517, new Body.Writer().b(status).str1(email));
	}

	/** 23 -> 24: per binding, type and the platform user name. */
	private void bindList(StandInServer.Request r) {
		Account a = r.account;
		if (a == null) {
			return;
		}
		Body.Writer w = new Body.Writer();
		synchronized (a) {
			for (Map.Entry<Byte, String[]> e : profile(a).binds.entrySet()) {
				w.b(e.getKey()).str1(e.getValue()[1]);
			}
		}
		r.reply(24, w);
	}

	/**
	 * 25 -> 26 status, type, id (0 failure, 1 bound, 2 this platform user is bound already): type
	 * (1 Sina, 2 QQ, 3 WeChat), platform user id, user name.
	 */
	private void bind(StandInServer.Request r) {
		byte type = r.in.b();
		String id = r.in.str1();
		String name = r.in.str1();
		Account a = r.account;
		byte status;
		if (a == null || id.isEmpty() || type < 1 || type > 3) {
			status = CoreCommands.FAILURE;
		} else if (boundAlready(type, id)) {
			status = 2;
		} else {
			synchronized (a) {
				profile(a).binds.put(type, new String[] {id, name});
			}
			status = CoreCommands.SUCCESS;
		}
		StandInServer.log("bind " + type + ":" + id + " for " + r.userId() + ": status " + status);
		r.reply(26, new Body.Writer().b(status).b(type).str1(id));
	}

	/** Whether any account has bound this platform user. */
	private boolean boundAlready(byte type, String id) {
		synchronized (profiles) {
			for (Profile p : profiles.values()) {
				String[] bound = p.binds.get(type);
				if (bound != null && bound[0].equals(id)) {
					return true;
				}
			}
		}
		return false;
	}
}
