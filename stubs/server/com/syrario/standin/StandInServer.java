// Stand-in server (replacement backend) for the app's own protocol, on loopback only. It holds its
// state in memory, seeded from stubs/server/seed.txt, and answers every command a CmdSend sends:
// 9667 log-in short connection, 9668 short connection and upload (107), 9669 resumable upload (111),
// 9997 long connection, and an HTTP port that serves the files it stores.
// Run alone: see README ("The stand-in server").
package com.syrario.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class StandInServer {
	public static final String HOST = "127.0.0.1";
	public static final int LOGIN_PORT = 9667;
	public static final int SHORT_PORT = 9668;
	public static final int RESUME_PORT = 9669;
	public static final int LONG_PORT = 9997;
	public static final int HTTP_PORT = 9680;

	interface Handler {
		void handle(Request r) throws IOException;
	}

	private static volatile StandInServer running;

	final Map<Integer, Handler> handlers = new HashMap<Integer, Handler>();
	final Map<Integer, Account> accounts = Collections.synchronizedMap(new LinkedHashMap<Integer, Account>());
	final Map<Integer, Conn> online = new ConcurrentHashMap<Integer, Conn>();
	/** Pushes kept for users who are offline, sent on their next 105. */
	final Map<Integer, List<Object[]>> waiting = new HashMap<Integer, List<Object[]>>();
	final Map<Integer, Room> rooms = Collections.synchronizedMap(new LinkedHashMap<Integer, Room>());
	final Map<Integer, Sutra> sutras = Collections.synchronizedMap(new LinkedHashMap<Integer, Sutra>());
	final Map<Integer, Gift> gifts = Collections.synchronizedMap(new LinkedHashMap<Integer, Gift>());
	final Seed seed;
	final Path fileDir;
	final Random random = new Random();
	final AtomicLong ids = new AtomicLong(System.currentTimeMillis() / 1000);
	/** How many requests of each command came in. */
	final Map<Integer, Integer> counts = new ConcurrentHashMap<Integer, Integer>();
	private final List<ServerSocket> listeners = new ArrayList<ServerSocket>();
	private final List<Conn> conns = Collections.synchronizedList(new ArrayList<Conn>());
	private HttpServer http;
	private volatile boolean stopped;

	private StandInServer(Seed seed) throws IOException {
		this.seed = seed;
		this.fileDir = Files.createTempDirectory("standin-files");
		CoreCommands.register(this);
		AccountCommands.register(this);
		PeopleCommands.register(this);
		ChatCommands.register(this);
		ProfileCommands.register(this);
		RoomCommands.register(this);
		ShareCommands.register(this);
		CallCommands.register(this);
	}

	/** Starts the server with the seed file of the property syrario.seed (default stubs/server/seed.txt). */
	public static synchronized StandInServer start() throws IOException {
		if (running != null) {
			running.stop();
		}
		StandInServer s = new StandInServer(Seed.load(new File(System.getProperty("syrario.seed",
				"stubs/server/seed.txt"))));
		s.copySeedMedia();
		s.comeBack();
		s.http = HttpServer.create(new InetSocketAddress(HOST, HTTP_PORT), 0);
		s.http.createContext("/files/", exchange -> {
			Path file = s.fileDir.resolve(new File(exchange.getRequestURI().getPath()).getName());
			// a picture's small version ("name.s.ext", FileManager.getSmallPictureUrl) is the picture itself
			file = Files.isRegularFile(file) ? file : s.fileDir.resolve(file.getFileName().toString().replace(".s.", "."));
			if (!Files.isRegularFile(file)) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, Files.size(file));
				try (OutputStream out = exchange.getResponseBody()) {
					Files.copy(file, out);
				}
			}
			exchange.close();
		});
		s.http.start();
		running = s;
		log("listening on " + HOST + " ports 9667 9668 9669 9997, HTTP " + HTTP_PORT);
		return s;
	}

	public synchronized void stop() {
		goAway();
		if (http != null) {
			http.stop(0);
		}
		File[] stored = fileDir.toFile().listFiles();
		if (stored != null) {
			for (File f : stored) {
				f.delete();
			}
		}
		fileDir.toFile().delete();
		if (running == this) {
			running = null;
		}
	}

	/** The server goes off the network: listeners and connections close, its state stays. */
	public synchronized void goAway() {
		stopped = true;
		for (ServerSocket ss : listeners) {
			try {
				ss.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
		listeners.clear();
		synchronized (conns) {
			for (Conn c : new ArrayList<Conn>(conns)) {
				c.close();
			}
		}
	}

	/** The server comes back on the network with the state it had. */
	public synchronized void comeBack() throws IOException {
		stopped = false;
		for (int port : new int[] {LOGIN_PORT, SHORT_PORT, RESUME_PORT, LONG_PORT}) {
			listen(port);
		}
	}

	/** Whether the user holds a confirmed long connection. */
	public boolean isOnline(int userId) {
		return online.containsKey(userId);
	}

	/** How many requests of the command came in. */
	public int count(int command) {
		return counts.getOrDefault(command, 0);
	}

	public static void main(String[] args) throws Exception {
		start();
		Thread.currentThread().join();
	}

	static void log(String text) {
		System.out.println("[server] " + text);
	}

	void on(int command, Handler handler) {
		handlers.put(command, handler);
	}

	// ---- accounts and pushes ----

	public Account account(int id) {
		return accounts.get(id);
	}

	/** The account whose e-mail, mobile, nickname or id is the given text. */
	Account findAccount(String name) {
		synchronized (accounts) {
			for (Account a : accounts.values()) {
				if (name.equalsIgnoreCase(a.email) || name.equals(a.mobile) || name.equals(String.valueOf(a.id))) {
					return a;
				}
			}
		}
		return null;
	}

	Account newAccount() {
		synchronized (accounts) {
			int id = 10000;
			for (int used : accounts.keySet()) {
				id = Math.max(id, used);
			}
			Account a = new Account(id + 1);
			accounts.put(a.id, a);
			return a;
		}
	}

	/** Sends a push to a logged-in user; false when the user is not online. */
	boolean push(int userId, int command, byte[] body) {
		Conn c = online.get(userId);
		if (c == null) {
			return false;
		}
		c.send(command, body);
		return true;
	}

	/** Sends a push now, or keeps it for the user's next 105 when the user is offline. */
	boolean pushOrKeep(int userId, int command, byte[] body) {
		if (push(userId, command, body)) {
			return true;
		}
		synchronized (waiting) {
			waiting.computeIfAbsent(userId, k -> new ArrayList<Object[]>()).add(new Object[] {command, body});
		}
		return false;
	}

	/**
	 * Takes coins from an account for a gift; false (and nothing taken) when it holds too few.
	 */
	boolean pay(Account a, int coins) {
		synchronized (a) {
			if (coins < 0 || a.coin < coins) {
				return false;
			}
			a.coin -= coins;
			return true;
		}
	}

	/** Stores a file and gives its URL on the HTTP port. */
	String store(String ext, InputStream in, long size) throws IOException {
		String name = Long.toHexString(ids.incrementAndGet()) + Integer.toHexString(random.nextInt(0x10000)) + ext;
		Path file = fileDir.resolve(name);
		try (OutputStream out = Files.newOutputStream(file)) {
			byte[] buf = new byte[8192];
			long left = size;
			while (left > 0) {
				int n = in.read(buf, 0, (int) Math.min(buf.length, left));
				if (n < 0) {
					break;
				}
				out.write(buf, 0, n);
				left -= n;
			}
		}
		return url(name);
	}

	static String url(String name) {
		return "http://" + HOST + ":" + HTTP_PORT + "/files/" + name;
	}

	private void copySeedMedia() throws IOException {
		File media = new File(seed.file.getParentFile(), "media");
		File[] files = media.listFiles();
		if (files != null) {
			for (File f : files) {
				Files.copy(f.toPath(), fileDir.resolve(f.getName()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	// ---- connections ----

	private void listen(int port) throws IOException {
		ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(InetAddress.getByName(HOST), port));
		listeners.add(ss);
		Thread t = new Thread(() -> {
			while (!ss.isClosed()) {
				try {
					Socket socket = ss.accept();
					Conn c = new Conn(socket, port == LONG_PORT);
					conns.add(c);
					new Thread(() -> serve(c), "standin-conn-" + port).start();
				} catch (IOException e) {
					if (!ss.isClosed()) {
						log("accept " + port + ": " + e.getMessage());
					}
				}
			}
		}, "standin-accept-" + port);
		t.setDaemon(true);
		t.start();
	}

	/** Reads frames, each followed by its attach size and attached bytes, and runs their handlers. */
	private void serve(Conn c) {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(c.socket.getInputStream()));
			do {
				Frames.Frame f = Frames.read(in);
				if (f == null) {
					break;
				}
				int attachSize = in.readInt();
				Account a = accounts.get(f.tokenUserId);
				if (a != null && (a.key == null || a.tokenCode != f.tokenCode)) {
					a = null;
				}
				byte[] body = Frames.open(f, a == null ? null : a.key);
				if (body == null) {
					log("cmd " + f.command + ": body can't be opened, dropped");
					in.skipNBytes(attachSize);
					continue;
				}
				counts.merge((int) f.command, 1, Integer::sum);
				Request r = new Request(this, c, f, a, body, in, attachSize);
				Handler h = handlers.get((int) f.command);
				if (h == null) {
					log("cmd " + f.command + ": no handler");
				} else {
					h.handle(r);
				}
				in.skipNBytes(r.attachLeft());
			} while (c.longConn && !stopped);
		} catch (SocketException e) {
			// closed
		} catch (IOException e) {
			if (!stopped) {
				log("connection: " + e);
			}
		} finally {
			if (c.account != null) {
				online.remove(c.account.id, c);
			}
			conns.remove(c);
			c.close();
		}
	}

	/** One client connection. Replies are DES with the session key once the sender is known. */
	static final class Conn {
		final Socket socket;
		final boolean longConn;
		volatile Account account;
		/** The session the connection was opened under: a later log-in elsewhere makes a new one. */
		private volatile short tokenCode;
		private volatile byte[] key;
		private final OutputStream out;

		Conn(Socket socket, boolean longConn) throws IOException {
			this.socket = socket;
			this.longConn = longConn;
			this.out = socket.getOutputStream();
		}

		/** Binds the connection to an account's current session; null unbinds it. */
		void bind(Account a) {
			account = a;
			tokenCode = a == null ? 0 : a.tokenCode;
			key = a == null ? null : a.key;
		}

		synchronized void send(int command, byte[] body) {
			Account a = account;
			byte[] frame = Frames.build((short) command, a == null ? 0 : a.id, tokenCode, a == null ? 0 : a.id,
					(int) System.currentTimeMillis(), body, key);
			try {
				out.write(frame);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
	}

	/** One request: who sent it, its body, and the bytes attached behind it. */
	static final class Request {
		final StandInServer server;
		final Conn conn;
		final int command;
		/** The sender when its token checks out, else null. */
		final Account account;
		final int msgIdUserId;
		final int msgIdRndId;
		final Body.Reader in;
		final InputStream attach;
		final int attachSize;
		private int attachRead;

		Request(StandInServer server, Conn conn, Frames.Frame f, Account account, byte[] body,
				InputStream attach, int attachSize) {
			this.server = server;
			this.conn = conn;
			this.command = f.command;
			this.account = account;
			this.msgIdUserId = f.msgIdUserId;
			this.msgIdRndId = f.msgIdRndId;
			this.in = new Body.Reader(body);
			this.attach = attach;
			this.attachSize = attachSize;
			if (account != null && conn.account == null && !conn.longConn) {
				conn.bind(account);
			}
		}

		int userId() {
			return account == null ? 0 : account.id;
		}

		void reply(int command, Body.Writer body) {
			conn.send(command, body.bytes());
		}

		/** Reads up to n attached bytes into a stored file; its URL. */
		String storeAttached(String ext, int n) throws IOException {
			int take = Math.min(n, attachSize - attachRead);
			attachRead += take;
			return server.store(ext, attach, take);
		}

		int attachLeft() {
			return attachSize - attachRead;
		}

		/** Counts attached bytes a handler read itself. */
		void consumed(int n) {
			attachRead += n;
		}
	}
}
