/*
 * Logs in a second user over a raw socket so tests can exchange messages with the app's user. The
 * constructor starts a daemon reader thread, sends the login, and waits for frame 769. After that,
 * send() can route requests under the user's id. The reader strips each frame's marker and length
 * and keeps the rest, starting with its uri, in a shared list. has() and await() scan that list
 * from the test thread, and frames are never removed.
 */
package com.solbelix.module.chat;

import com.solbelix.core.PacketReader;
import com.solbelix.core.PacketSerializable;
import com.solbelix.core.PacketWriter;
import com.solbelix.host.Host;
import com.solbelix.host.TestApp;
import com.solbelix.protocol.LoginReq;
import com.solbelix.protocol.RouteToLogic;
import com.solbelix.server.State;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The other user: a plain socket client of TestApp.server writing frames as the app writes them. */
final class Peer {
	private final Socket socket;
	/**
	 * A copy-on-write list lets the reader thread append while has() and await() iterate on
	 * another thread without a ConcurrentModificationException.
	 */
	private final List<byte[]> frames = new CopyOnWriteArrayList<byte[]>();
	final int uid;

	private Peer(String account, String password) throws IOException {
		socket = new Socket(TestApp.server.host(), TestApp.server.tcpPort());
		// The reader starts before the login is written so a fast reply cannot arrive before
		// anything is reading the socket.
		Thread reader = new Thread(this::read, "peer-" + account);
		reader.setDaemon(true);
		reader.start();
		LoginReq login = new LoginReq();
		login.account = account;
		login.password = State.md5(State.md5(password));
		write(login);
		// The result of the wait is not checked; uid below comes from the server's state by
		// account, not from the reply frame.
		Host.waitFor(() -> has(769), 10000);
		uid = TestApp.server.state.userByAccount(account).id();
	}

	static Peer login(String account, String password) throws IOException {
		return new Peer(account, password);
	}

	private void write(PacketSerializable packet) throws IOException {
		PacketWriter writer = new PacketWriter();
		packet.write(writer);
		// Only the first getWritePos() bytes are sent, because the writer's buffer can be larger
		// than what was written.
		socket.getOutputStream().write(writer.getBuffer(), 0, writer.getWritePos());
	}

	/** A request routed as the app's RequestHandler routes it. */
	void send(PacketSerializable request, int uri) throws IOException {
		// uid is only set after the constructor's login, so send() is meant for a logged-in peer.
		RouteToLogic route = new RouteToLogic();
		route.fromUid = uid;
		route.ruri = uri;
		route.bytedata = request;
		write(route);
	}

	boolean has(int uri) {
		for (byte[] frame : frames)
			if (uri(frame) == uri)
				return true;
		return false;
	}

	/** The last frame of the uri read by the reply class, waiting for it while the app runs. */
	<T extends PacketSerializable> T await(int uri, Class<T> cls) throws Exception {
		// If the frame never arrives within 10 s, this fails with the uri instead of a null
		// pointer below.
		if (!Host.waitFor(() -> has(uri), 10000))
			throw new AssertionError("peer got no frame " + uri);
		byte[] last = null;
		// Frames accumulate, so the last match is the newest one for that uri.
		for (byte[] frame : frames)
			if (uri(frame) == uri)
				last = frame;
		PacketReader reader = new PacketReader();
		reader.appendData(last, last.length);
		// Skips the four uri bytes that every stored frame begins with, so the reply class reads
		// only its body.
		reader.readUInt();
		// newInstance needs a public no-argument constructor on the reply class.
		T t = cls.newInstance();
		t.read(reader);
		return t;
	}

	private static int uri(byte[] frame) {
		// Reads four bytes little-endian: bytes 01 03 00 00 give 0x0301 = 769.
		return (frame[0] & 0xFF) | (frame[1] & 0xFF) << 8 | (frame[2] & 0xFF) << 16 | (frame[3] & 0xFF) << 24;
	}

	private void read() {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			while (true) {
				// A byte that is not ']' is dropped without reading a second byte, so the loop
				// resynchronises on the two-byte marker.
				if (in.readUnsignedByte() != ']' || in.readUnsignedByte() != 'O')
					continue;
				byte[] head = new byte[4];
				in.readFully(head);
				// The four bytes after the marker are a little-endian length that counts itself,
				// so a length of 20 leaves 16 bytes to read.
				byte[] rest = new byte[uri(head) - 4];
				in.readFully(rest);
				frames.add(rest);
			}
		} catch (IOException e) {
		}
	}
}
