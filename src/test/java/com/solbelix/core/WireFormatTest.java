/*
 * Checks the bytes on both sides of the MessageService connection. One test writes a routed
 * request with PacketWriter and compares the result byte for byte. The others build login replies
 * the same way, append them to the service's input buffer and count the local broadcasts that
 * parsePackets produces. Each test gets a new service and a receiver that collects every broadcast
 * on the service's action, so the size of replies tells how many whole frames were parsed.
 */
package com.solbelix.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.solbelix.protocol.GetFriendListReq;
import com.solbelix.protocol.LoginRsp;
import com.solbelix.protocol.RouteToLogic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/** The wire format: routed requests as RequestHandler sends them, replies as MessageService reads them. */
@RunWith(RobolectricTestRunner.class)
public class WireFormatTest {

	private MessageService service;
	/**
	 * Receivers run on the main looper, so this list grows only when feed idles the looper, never
	 * during parsePackets itself.
	 */
	private final List<Intent> replies = new ArrayList<Intent>();

	@Before
	public void setUp() {
		// get() without create(), so the service's onCreate never runs; the tests drive parsing by
		// hand through feed.
		service = Robolectric.buildService(MessageService.class).get();
		// LocalBroadcastManager keeps one instance per application, so registering on the
		// service's instance receives what the service broadcasts.
		LocalBroadcastManager.getInstance(service).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				replies.add(intent);
			}
		}, new IntentFilter("com.solbelix.messageservice"));
	}

	@Test
	public void routedRequestWrapsTheInnerBodyUnderTheCallersUri() {
		GetFriendListReq req = new GetFriendListReq();
		req.seqId = 5;
		req.uid = 7;
		req.kidId = 9;
		RouteToLogic route = new RouteToLogic();
		route.fromUid = req.uid;
		route.ruri = 7940;
		route.bytedata = req;
		// 64 bytes leaves room to spare; only the first getWritePos() bytes are compared, so the
		// unused zero tail of the buffer plays no part.
		PacketWriter writer = new PacketWriter(new byte[64]);
		route.write(writer);
		byte[] expected = { 0x5d, 0x4f, 0x1e, 0, 0, 0, 0x02, 0x01, 0, 0, 7, 0, 0, 0, 0x04, 0x1f, 0, 0, 0x0c, 0,
				5, 0, 0, 0, 7, 0, 0, 0, 9, 0, 0, 0 };
		assertArrayEquals(expected, Arrays.copyOf(writer.getBuffer(), writer.getWritePos()));
	}

	@Test
	public void replySplitOverTwoReadsIsParsedOnceComplete() {
		byte[] frame = loginReply(0, 1001, "c00kie", 42);
		// The first nine bytes alone must not produce a reply; the rest completes the frame and
		// exactly one broadcast follows.
		feed(Arrays.copyOfRange(frame, 0, 9));
		assertEquals(0, replies.size());
		feed(Arrays.copyOfRange(frame, 9, frame.length));
		assertEquals(1, replies.size());
		// The reply object arrives as a Serializable extra keyed by its uri written as a string.
		LoginRsp rsp = (LoginRsp) replies.get(0).getSerializableExtra("769");
		assertEquals(1001, rsp.uid);
		assertEquals("c00kie", rsp.cookie);
		assertEquals(42, rsp.seqId);
	}

	@Test
	public void twoRepliesInOneReadAreBothParsed() {
		// A failed login comes first, with zero uid and an empty cookie, so the parser has to end
		// that frame correctly to read the second one from the next byte.
		byte[] first = loginReply(2, 0, "", 7);
		byte[] second = loginReply(0, 1002, "abc", 8);
		byte[] both = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, both, first.length, second.length);
		feed(both);
		assertEquals(2, replies.size());
		assertEquals(2, ((LoginRsp) replies.get(0).getSerializableExtra("769")).result);
		assertEquals(8, ((LoginRsp) replies.get(1).getSerializableExtra("769")).seqId);
		// The second broadcast carries only its own reply and has no extra under "1025".
		assertNull(replies.get(1).getSerializableExtra("1025"));
	}

	/**
	 * Does what the service does after a socket read: append, then parse. Idling the main looper
	 * afterwards delivers the broadcasts that parsing queued.
	 */
	private void feed(byte[] bytes) {
		service.inputBuffer.appendData(bytes, bytes.length);
		service.parsePackets();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** LoginRsp 769 as the server writes it: result u8, uid, cookie, seqId. */
	private static byte[] loginReply(int result, int uid, String cookie, int seqId) {
		PacketWriter out = new PacketWriter(new byte[64]);
		try {
			// Fields are written in the server's order; any checked exception from the writer is
			// rethrown unchecked, which fails the test.
			out.writeUInt(769).writeByte(result).writeUInt(uid).writeString(cookie).writeUInt(seqId);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// Trimmed to the bytes written, so feeding the frame adds no zero padding after it.
		return Arrays.copyOf(out.getBuffer(), out.getWritePos());
	}
}
