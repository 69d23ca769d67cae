package com.solbelix.server;

import com.solbelix.core.PacketException;
import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for the app's backend, which can't be had. It speaks the app's TCP protocol (frames
 * "]O" + u32 length + u32 uri + body, little-endian; uri 258 wraps a routed request) and serves
 * uploads and files over HTTP, answering from the in-memory {@link State} loaded from a seed file.
 *
 * Handlers are registered per uri with {@link #on}; each module's handlers live in a class of this
 * package with a static register(BackendServer) called from {@link #registerModules}.
 */
public final class BackendServer {

	/** Handles one request; read its body from the request in the order the client's class writes it. */
	public interface Handler {
		void handle(Request request) throws Exception;
	}

	public final State state;
	private final Map<Integer, Handler> handlers = new ConcurrentHashMap<>();
	/** uid → the connection it is logged in on. */
	private final Map<Integer, Connection> sessions = new ConcurrentHashMap<>();
	private final Set<Connection> connections = ConcurrentHashMap.newKeySet();
	private final Path seedDir;
	private final Path storeDir;
	private ServerSocket tcp;
	private HttpServer http;
	private volatile boolean stopped;

	/**
	 * @param seedDir folder whose files GET serves (the seed's avatars and pictures); may be null
	 * @param storeDir folder where uploads are stored
	 */
	public BackendServer(State state, Path seedDir, Path storeDir) {
		this.state = state;
		this.seedDir = seedDir;
		this.storeDir = storeDir;
		registerModules();
	}

	/** One line per module. */
	private void registerModules() {
		SessionHandlers.register(this);
		ChatHandlers.register(this);
		SettingHandlers.register(this);
		HomeHandlers.register(this);
		NewsHandlers.register(this);
		HomeworkHandlers.register(this);
		ContentHandlers.register(this);
	}

	public void on(int uri, Handler handler) {
		handlers.put(uri, handler);
	}

	// ---------------------------------------------------------------- start / stop

	/** Starts on loopback; port 0 takes a free one. */
	public BackendServer start(int tcpPort, int httpPort) throws IOException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		tcp = new ServerSocket(tcpPort, 50, loopback);
		http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
		http.createContext("/", this::serveHttp);
		http.start();
		Thread acceptor = new Thread(this::acceptLoop, "backend-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		log("listening: tcp " + tcpPort() + ", http " + httpPort());
		return this;
	}

	/** For tests: the seed file's state on free loopback ports, uploads in a temporary folder. */
	public static BackendServer startLocal(Path seedFile) throws IOException {
		return new BackendServer(State.load(seedFile), seedFile.toAbsolutePath().getParent(),
				Files.createTempDirectory("backend-store")).start(0, 0);
	}

	public void stop() {
		stopped = true;
		try {
			tcp.close();
		} catch (IOException e) {
		}
		for (Connection c : connections)
			c.close();
		http.stop(0);
	}

	public String host() {
		return "127.0.0.1";
	}

	public int tcpPort() {
		return tcp.getLocalPort();
	}

	public int httpPort() {
		return http.getAddress().getPort();
	}

	/** The base URL the app's file-server setting takes. */
	public String fileServer() {
		return "http://" + host() + ":" + httpPort();
	}

	/** Usage: BackendServer seed.json [tcpPort [httpPort]] (defaults 5213 and 8080). */
	public static void main(String[] args) throws Exception {
		Path seed = Paths.get(args.length > 0 ? args[0] : "stubs/server/seed.json");
		int tcpPort = args.length > 1 ? Integer.parseInt(args[1]) : 5213;
		int httpPort = args.length > 2 ? Integer.parseInt(args[2]) : 8080;
		new BackendServer(State.load(seed), seed.toAbsolutePath().getParent(),
				Files.createTempDirectory("backend-store")).start(tcpPort, httpPort);
		Thread.currentThread().join();
	}

	static void log(String text) {
		System.out.println("[backend] " + text);
	}

	// ---------------------------------------------------------------- sessions and pushes

	/**
	 * Binds the uid to this connection (what it was handed out before is handed out again); an other
	 * open connection of the uid gets Kicked 2561.
	 */
	public void login(Connection c, int uid) {
		if (c.uid != 0 && c.uid != uid)
			sessions.remove(c.uid, c);
		c.handedOut.clear();
		Connection old = sessions.put(uid, c);
		if (old != null && old != c && old.open) {
			old.uid = 0;
			old.out(2561).u32(uid).send();
			log("uid " + uid + " kicked from its other connection");
		}
		c.uid = uid;
	}

	/** Forgets the login of this connection (its cookie too). */
	public void logout(Connection c) {
		if (c.uid != 0) {
			sessions.remove(c.uid, c);
			state.cookies.remove(c.uid);
			c.uid = 0;
		}
	}

	public boolean isOnline(int uid) {
		return sessions.containsKey(uid);
	}

	/** A push to uid's open connection; its send() returns false when uid is not online. */
	public Out push(int uid, int uri) {
		return new Out(sessions.get(uid), uri);
	}

	/** Closes uid's connection as a lost network would (the client then reconnects). */
	public void drop(int uid) {
		Connection c = sessions.get(uid);
		if (c != null)
			c.close();
	}

	// ---------------------------------------------------------------- TCP

	/** One client socket. uid is the logged-in user, 0 before login. */
	public final class Connection {
		private final Socket socket;
		private final OutputStream output;
		public volatile int uid;
		volatile boolean open = true;
		/** Ids of the messages sent in an unread-messages reply on this connection since its last login. */
		final Set<Integer> handedOut = ConcurrentHashMap.newKeySet();

		Connection(Socket socket) throws IOException {
			this.socket = socket;
			this.output = socket.getOutputStream();
		}

		public Out out(int uri) {
			return new Out(this, uri);
		}

		boolean write(byte[] bytes, int length) {
			synchronized (output) {
				try {
					output.write(bytes, 0, length);
					output.flush();
					return true;
				} catch (IOException e) {
					close();
					return false;
				}
			}
		}

		void close() {
			open = false;
			try {
				socket.close();
			} catch (IOException e) {
			}
		}

		private void readLoop() {
			try {
				InputStream in = new BufferedInputStream(socket.getInputStream());
				while (true) {
					int b = in.read();
					if (b < 0)
						break;
					if (b != ']')
						continue;
					b = in.read();
					if (b < 0)
						break;
					if (b != 'O')
						continue;
					byte[] lengthBytes = in.readNBytes(4);
					if (lengthBytes.length < 4)
						break;
					long length = (lengthBytes[0] & 0xFFL) | (lengthBytes[1] & 0xFFL) << 8
							| (lengthBytes[2] & 0xFFL) << 16 | (lengthBytes[3] & 0xFFL) << 24;
					byte[] rest = in.readNBytes((int) length - 4);
					if (rest.length < length - 4)
						break;
					PacketReader reader = new PacketReader();
					reader.appendData(rest, rest.length);
					dispatch(this, reader);
				}
			} catch (IOException e) {
			} finally {
				close();
				connections.remove(this);
				if (uid != 0)
					sessions.remove(uid, this);
			}
		}
	}

	private void acceptLoop() {
		while (!stopped) {
			try {
				Connection c = new Connection(tcp.accept());
				connections.add(c);
				Thread t = new Thread(c::readLoop, "backend-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!stopped)
					log("accept: " + e);
			}
		}
	}

	private void dispatch(Connection c, PacketReader reader) {
		try {
			int uri = (int) reader.readUInt();
			int fromUid = 0;
			if (uri == 258) {
				fromUid = (int) reader.readUInt();
				uri = (int) reader.readUInt();
				reader.readByte();
				reader.readByte(); // u16 length of the inner body, which is the rest of the frame
				if (c.uid == 0) {
					log("routed uri " + uri + " before login: ignored");
					return;
				}
			}
			Handler handler = handlers.get(uri);
			if (handler == null) {
				log("no handler for uri " + uri);
				return;
			}
			handler.handle(new Request(this, c, uri, fromUid, reader));
		} catch (Exception e) {
			log("request failed: " + e);
			e.printStackTrace();
		}
	}

	/** A request as the handler sees it: its uri, the routing uid and a reader over its body. */
	public static final class Request {
		public final BackendServer server;
		public final Connection connection;
		public final int uri;
		/** The uid of the RouteToLogic wrapper; 0 for direct requests (login, reconnect ...). */
		public final int fromUid;
		private final PacketReader in;

		Request(BackendServer server, Connection connection, int uri, int fromUid, PacketReader in) {
			this.server = server;
			this.connection = connection;
			this.uri = uri;
			this.fromUid = fromUid;
			this.in = in;
		}

		/** The uid logged in on this connection, 0 if none. */
		public int uid() {
			return connection.uid;
		}

		public State state() {
			return server.state;
		}

		public int u8() throws PacketException {
			return in.readByte();
		}

		public int u32() throws PacketException {
			return (int) in.readUInt();
		}

		public String str() throws PacketException, UnsupportedEncodingException {
			return in.readString();
		}

		public long[] longs() throws PacketException {
			return in.readLongArray();
		}

		/** A reply on this connection. */
		public Out reply(int uri) {
			return new Out(connection, uri);
		}
	}

	/** A frame being written: u8 / u32 / str / longs in the order the client's class reads them. */
	public static final class Out {
		private final Connection to;
		private final PacketWriter writer = new PacketWriter();

		Out(Connection to, int uri) {
			this.to = to;
			writer.writeUInt(uri);
		}

		public Out u8(int v) {
			writer.writeByte(v);
			return this;
		}

		public Out u32(long v) {
			writer.writeUInt(v);
			return this;
		}

		public Out str(String s) {
			try {
				writer.writeString(s == null ? "" : s);
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
			return this;
		}

		public Out longs(long[] values) {
			u32(values.length);
			for (long v : values)
				u32(v);
			return this;
		}

		/** Sends the frame; false when there is no open connection to send it on. */
		public boolean send() {
			return to != null && to.open && to.write(writer.getBuffer(), writer.getWritePos());
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void serveHttp(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if ("POST".equals(exchange.getRequestMethod()) && path.equals("/solbelixWeb/Upload")) {
				answer(exchange, 200, "application/json", upload(exchange).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Path file = find(path);
			if ("GET".equals(exchange.getRequestMethod()) && file != null) {
				answer(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
				return;
			}
			answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			answer(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void answer(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** A stored upload first, then a seeded file; null when neither has the path. */
	private Path find(String path) {
		String relative = path.replaceFirst("^/+", "");
		for (Path dir : new Path[] { storeDir, seedDir }) {
			if (dir == null || relative.isEmpty())
				continue;
			Path file = dir.resolve(relative).normalize();
			if (file.startsWith(dir) && Files.isRegularFile(file))
				return file;
		}
		return null;
	}

	/**
	 * POST /solbelixWeb/Upload?uid=&cookie=&req_seq= with parts filetype, thumbnail, file (repeated per
	 * file). Each file is stored as /upload/N.ext and /upload/N_thumb.ext (the client takes the
	 * big picture by removing "_thumb").
	 */
	private String upload(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		String reqSeq = query.getOrDefault("req_seq", "0");
		int uid = query.containsKey("uid") ? Integer.parseInt(query.get("uid")) : 0;
		String cookie = state.cookies.get(uid);
		if (cookie == null || !cookie.equals(query.get("cookie")))
			return "{\"status\":1,\"req_seq\":" + Json.quote(reqSeq) + ",\"urls\":[],\"error_code\":2}";

		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String boundary = type == null ? "" : type.replaceFirst(".*boundary=", "");
		byte[] body = exchange.getRequestBody().readAllBytes();
		List<String> urls = new ArrayList<>();
		for (byte[] part : split(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1))) {
			int headEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
			if (headEnd < 0)
				continue;
			String head = new String(part, 0, headEnd, StandardCharsets.UTF_8);
			if (!head.contains("name=\"file\""))
				continue;
			int end = part.length;
			if (end >= headEnd + 6 && part[end - 2] == '\r' && part[end - 1] == '\n')
				end -= 2;
			byte[] content = java.util.Arrays.copyOfRange(part, headEnd + 4, end);
			String name = head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
			String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
			int id = state.nextId();
			Path dir = storeDir.resolve("upload");
			Files.createDirectories(dir);
			Files.write(dir.resolve(id + ext), content);
			Files.write(dir.resolve(id + "_thumb" + ext), content);
			urls.add("{\"url\":" + Json.quote("/upload/" + id + ext) + ",\"thumbnail_url\":"
					+ Json.quote("/upload/" + id + "_thumb" + ext) + "}");
		}
		log("upload from uid " + uid + ": " + urls.size() + " file(s)");
		return "{\"status\":0,\"req_seq\":" + Json.quote(reqSeq) + ",\"urls\":[" + String.join(",", urls)
				+ "],\"error_code\":0}";
	}

	/** The pieces between delimiters (the preamble before the first one and the "--" tail are dropped). */
	private static List<byte[]> split(byte[] body, byte[] delimiter) {
		List<byte[]> parts = new ArrayList<>();
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n')
				start += 2;
			int next = indexOf(body, delimiter, start);
			parts.add(java.util.Arrays.copyOfRange(body, start, next < 0 ? body.length : next));
			at = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++)
				if (data[i + j] != pattern[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
