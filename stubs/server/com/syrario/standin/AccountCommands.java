// Stand-in server (replacement backend): register, password recovery, update check, third-party log-in (4, 6, 8, 12, 14, 22).
package com.syrario.standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class AccountCommands {
	/** Register replies, as RegisterActivity2 reads them. */
	static final byte REGISTERED = 1;
	static final byte NAME_TAKEN = 2;
	static final byte EMAIL_TAKEN = 3;
	/** Password recovery replies, as PasswordFindBaseActivity reads them. */
	static final byte SENT = 1;
	static final byte ADDRESS_UNKNOWN = 2;
	static final byte ACCOUNT_UNKNOWN = 3;
	static final byte TOO_MANY = 4;
	/** Text messages a mobile may get for recovery. */
	static final int SMS_LIMIT = 3;
	/** LoginStatuses of a third-party log-in. */
	static final byte NOT_BIND = 2;
	static final byte NOT_BIND_EXISTS = 3;
	/** AccountTypes */
	static final byte BY_ID = 1;
	static final byte BY_MOBILE = 2;
	static final byte BY_EMAIL = 3;

	private static final Map<StandInServer, AccountCommands> families =
			Collections.synchronizedMap(new WeakHashMap<StandInServer, AccountCommands>());

	private final StandInServer server;
	/** Released versions, oldest first: name, install URL, description, forced. */
	private final List<String[]> versions = new ArrayList<String[]>();
	/** Third-party accounts: "platform type:platform user id" -> account id. */
	private final Map<String, Integer> binds = new HashMap<String, Integer>();
	/** Recovery mails and text messages sent, "address text". */
	private final List<String> outbox = new ArrayList<String>();
	private final Map<String, Integer> smsCount = new HashMap<String, Integer>();

	private AccountCommands(StandInServer server) {
		this.server = server;
	}

	static void register(StandInServer s) {
		AccountCommands c = new AccountCommands(s);
		// version|name|forced(1/0)|install file|description lines...
		for (String[] f : s.seed.rows("version")) {
			String[] lines = new String[f.length - 3];
			System.arraycopy(f, 3, lines, 0, lines.length);
			c.versions.add(new String[] {f[0], StandInServer.url(f[2]), String.join("|", lines), f[1]});
		}
		families.put(s, c);
		s.on(4, c::registerAccount);
		s.on(6, r -> c.findPassword(r, 7));
		s.on(8, r -> c.findPassword(r, 9));
		s.on(12, c::checkUpdate);
		s.on(22, c::thirdPartyLogin);
	}

	/** Releases a new version on the server (description lines separated by '|'). */
	public static void release(StandInServer s, String version, String installUrl, String description,
			boolean forced) {
		AccountCommands c = families.get(s);
		synchronized (c.versions) {
			c.versions.add(new String[] {version, installUrl, description, forced ? "1" : "0"});
		}
	}

	/** The recovery mails and text messages sent so far, "address text". */
	public static List<String> outbox(StandInServer s) {
		AccountCommands c = families.get(s);
		synchronized (c.outbox) {
			return new ArrayList<String>(c.outbox);
		}
	}

	private boolean nicknameTaken(String nickname) {
		synchronized (server.accounts) {
			for (Account a : server.accounts.values()) {
				if (nickname.equals(a.nickname)) {
					return true;
				}
			}
		}
		return false;
	}

	private Account byEmail(String email) {
		synchronized (server.accounts) {
			for (Account a : server.accounts.values()) {
				if (email.equalsIgnoreCase(a.email)) {
					return a;
				}
			}
		}
		return null;
	}

	private Account byMobile(String mobile) {
		synchronized (server.accounts) {
			for (Account a : server.accounts.values()) {
				if (mobile.equals(a.mobile)) {
					return a;
				}
			}
		}
		return null;
	}

	/**
	 * 4 -> 5: clientId, version, email, nickname, sex, birthday, password. Reply: status,
	 * tokenUserId, tokenCode, desKey, password, ip.
	 */
	private void registerAccount(StandInServer.Request r) {
		r.in.str1();
		r.in.str1();
		String email = r.in.str1();
		String nickname = r.in.str1();
		byte sex = r.in.b();
		String birthday = r.in.str1();
		String password = r.in.str1();
		byte status;
		Account a = null;
		synchronized (server.accounts) {
			if (nicknameTaken(nickname)) {
				status = NAME_TAKEN;
			} else if (byEmail(email) != null) {
				status = EMAIL_TAKEN;
			} else {
				status = REGISTERED;
				a = server.newAccount();
				a.email = email;
				a.password = password;
				a.nickname = nickname;
				a.sex = sex;
				a.birthday = birthday;
				CoreCommands.newSession(server, a);
			}
		}
		Body.Writer w = new Body.Writer().b(status);
		if (a == null) {
			StandInServer.log("register refused (" + status + "): " + nickname + " " + email);
			w.i(0).s(0).raw(new byte[8]).str1("").str1("");
		} else {
			StandInServer.log("register " + email + " as " + a.id);
			w.i(a.id).s(a.tokenCode).raw(a.key).str1(password).str1(StandInServer.HOST);
		}
		r.reply(5, w);
	}

	/**
	 * 6 -> 7 (by text message) and 8 -> 9 (by mail): accountType, then the lengths of account and
	 * clientId before both strings. A temporary password replaces the account's and is sent to it.
	 */
	private void findPassword(StandInServer.Request r, int replyCommand) {
		byte type = r.in.b();
		int accountLen = r.in.b() & 0xff;
		int clientIdLen = r.in.b() & 0xff;
		String name = r.in.text(accountLen);
		r.in.text(clientIdLen);
		boolean bySms = replyCommand == 7;
		byte result;
		Account a;
		if (type == (bySms ? BY_MOBILE : BY_EMAIL)) {
			a = bySms ? byMobile(name) : byEmail(name);
			result = a == null ? ADDRESS_UNKNOWN : SENT;
		} else {
			a = type == BY_ID ? server.findAccount(name) : null;
			result = a == null ? ACCOUNT_UNKNOWN : SENT;
		}
		if (a != null) {
			String to = bySms ? a.mobile : a.email;
			synchronized (outbox) {
				int sent = smsCount.getOrDefault(to, 0);
				if (bySms && sent >= SMS_LIMIT) {
					result = TOO_MANY;
				} else {
					if (bySms) {
						smsCount.put(to, sent + 1);
					}
					a.password = String.valueOf(100000 + server.random.nextInt(900000));
					outbox.add(to + " 您的临时密码：" + a.password);
				}
			}
		}
		StandInServer.log("password recovery " + name + ": " + result);
		r.reply(replyCommand, new Body.Writer().b(result));
	}

	/** Whether version x is newer than y, comparing the numbers between the dots. */
	private static boolean newer(String x, String y) {
		String[] a = x.split("\\.");
		String[] b = y.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int p = i < a.length ? number(a[i]) : 0;
			int q = i < b.length ? number(b[i]) : 0;
			if (p != q) {
				return p > q;
			}
		}
		return false;
	}

	private static int number(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 12: type, then the lengths of clientId and version before both strings. Reply 13 (status,
	 * type, the lengths of version and install URL, the 2-byte length of the description, then the
	 * three strings), or 14 when a forced version is newer than the client's (the same lengths and
	 * strings without status and type).
	 */
	private void checkUpdate(StandInServer.Request r) {
		byte type = r.in.b();
		int clientIdLen = r.in.b() & 0xff;
		int versionLen = r.in.b() & 0xff;
		r.in.text(clientIdLen);
		String current = r.in.text(versionLen);
		String[] latest = null;
		boolean forced = false;
		synchronized (versions) {
			for (String[] v : versions) {
				if (latest == null || newer(v[0], latest[0])) {
					latest = v;
				}
				if (newer(v[0], current) && v[3].equals("1")) {
					forced = true;
				}
			}
		}
		boolean update = latest != null && newer(latest[0], current);
		byte[] version = utf8(update ? latest[0] : latest == null ? current : latest[0]);
		byte[] url = utf8(update ? latest[1] : "");
		byte[] description = utf8(update ? latest[2] : "");
		StandInServer.log("update check " + current + ": " + (forced ? "forced " : update ? "" : "none ")
				+ (update ? latest[0] : ""));
		Body.Writer w = new Body.Writer();
		if (!forced) {
			w.b(update ? 1 : 0).b(type);
		}
		w.b(version.length).b(url.length).s(description.length).raw(version).raw(url).raw(description);
		r.reply(forced ? 14 : 13, w);
	}

	private static byte[] utf8(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * 22 -> 3: enterType (1 with the platform's data, 0 with the nickname the user confirmed),
	 * platform type, clientId, version, token (2-byte length), platform user id, nickname, sex
	 * ("m"/"f"), avatar URL (2-byte length). A platform user seen before logs in; a new one is asked
	 * for a nickname (NotBind, or NotBindExists when it is taken) until a free one comes with
	 * enterType 0, which creates the account.
	 */
	private void thirdPartyLogin(StandInServer.Request r) {
		byte enterType = r.in.b();
		byte platform = r.in.b();
		r.in.str1();
		r.in.str1();
		r.in.str2();
		String platformUserId = r.in.str1();
		String nickname = r.in.str1();
		String sex = r.in.str1();
		String avatar = r.in.str2();
		String key = platform + ":" + platformUserId;
		Account a;
		byte status = CoreCommands.SUCCESS;
		synchronized (server.accounts) {
			Integer id = binds.get(key);
			a = id == null ? null : server.account(id);
			if (a == null) {
				if (nicknameTaken(nickname)) {
					status = NOT_BIND_EXISTS;
				} else if (enterType != 0) {
					status = NOT_BIND;
				} else {
					a = server.newAccount();
					a.email = "";
					a.password = "";
					a.nickname = nickname;
					a.sex = (byte) ("f".equals(sex) ? 2 : "m".equals(sex) ? 1 : 0);
					a.avatar = avatar;
					binds.put(key, a.id);
				}
			}
		}
		if (a == null) {
			StandInServer.log("third-party log-in " + key + ": nickname asked (" + status + ")");
			r.reply(3, new Body.Writer().b(status).i(0).s(0).raw(new byte[8]).str1("").b(1).str1(nickname));
			return;
		}
		CoreCommands.newSession(server, a);
		StandInServer.log("third-party log-in " + key + " as " + a.id);
		r.reply(3, CoreCommands.loginReply(CoreCommands.SUCCESS, a, (byte) 1));
	}
}
