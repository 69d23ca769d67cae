/*
 * Tests the socket link between MessageService and the TestApp backend server: logging in and
 * refusal, a request routed through MyApplication and answered by broadcast, recovery after a
 * dropped connection or a restarted server, and a second login kicking the first. Each test reads
 * the service's own fields, such as loggedIn, sessionId, socket, autoReconnect and running,
 * alongside the server's view of who is online. The broadcasts collected in setUp let received
 * find a reply by its uri. loginElsewhere is package-visible because BackgroundTest reuses it.
 */
package com.solbelix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.solbelix.MyApplication;
import com.solbelix.R;
import com.solbelix.common.activity.BossActivity;
import com.solbelix.common.activity.LoginActivity;
import com.solbelix.common.utils.StringTools;
import com.solbelix.host.Host;
import com.solbelix.host.TestApp;
import com.solbelix.module.article.ArticleMainActivity;
import com.solbelix.module.chat.db.SingleMessageDb;
import com.solbelix.protocol.GetUserDetailInfoReq;
import com.solbelix.protocol.GetUserDetailInfoRes;
import com.solbelix.protocol.LoginReq;
import com.solbelix.protocol.ReConnectionRsp;
import com.solbelix.protocol.UserDetailInfo;
import com.solbelix.server.BackendServer;
import com.solbelix.server.State;

import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Connect and log in, refusal, routed requests, reconnect after a drop, kicked by a second login. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

	private TestApp app;
	private MessageService service;
	/** What the screens receive: the service's local broadcasts. */
	private final List<Intent> broadcasts = new ArrayList<Intent>();

	@Before
	public void setUp() {
		app = (TestApp) RuntimeEnvironment.getApplication();
		service = app.service();
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent);
			}
		}, new IntentFilter("com.solbelix.messageservice"));
	}

	/**
	 * Returns the first broadcast whose uri extra matches, or null when none does; a broadcast
	 * without the extra reads as 0.
	 */
	private Intent received(int uri) {
		for (Intent intent : broadcasts)
			if (intent.getIntExtra("uri", 0) == uri)
				return intent;
		return null;
	}

	/** The same user logging in on another device: a plain socket client writing the app's frame. */
	static Socket loginElsewhere(String account, String password) throws Exception {
		// Connects straight to the server's TCP port; the caller owns the returned socket and must
		// close it.
		Socket other = new Socket(TestApp.server.host(), TestApp.server.tcpPort());
		LoginReq req = new LoginReq();
		req.account = account;
		req.password = StringTools.md5(StringTools.md5(password));
		// The frame is encoded into a 128-byte buffer, and only the first getWritePos bytes are
		// written to the socket.
		PacketWriter writer = new PacketWriter(new byte[128]);
		req.write(writer);
		other.getOutputStream().write(writer.getBuffer(), 0, writer.getWritePos());
		return other;
	}

	@Test
	public void logsInWithASeededAccountAndStaysConnected() {
		Activity boss = Host.login("parent1", "123456");
		assertTrue(boss instanceof BossActivity);
		assertTrue(service.loggedIn);
		// sessionId holds uid 1001 from the login reply.
		assertEquals(1001, service.sessionId);
		assertTrue(TestApp.server.isOnline(1001));
		// the unread query sent right after the login reply (uid not yet stored by the screen) keeps
		// the sender thread and the connection alive
		Socket socket = service.socket;
		// A one-second wait that never succeeds lets the query and its reply pass. The sender
		// thread must still be alive and the socket must be the same object, so no reconnect took
		// place.
		Host.waitFor(() -> false, 1000);
		assertTrue(service.sendThread.isAlive());
		assertTrue(service.socket == socket);
	}

	/** A screen opened while the service is not bound (Android reported it disconnected) says the service is away. */
	@Test
	public void aScreenOpenedWhileTheServiceIsUnboundSaysTheServiceIsAway() {
		// Every bound ServiceConnection is told the service disconnected before the article screen
		// is created; the screen must then show the service-unavailable text in its network status
		// view.
		for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections())
			connection.onServiceDisconnected(new ComponentName(app, MessageService.class));
		Activity articles = Robolectric.buildActivity(ArticleMainActivity.class).setup().get();
		assertEquals("暂时无法提供服务，请稍后再试",
				((TextView) articles.findViewById(R.id.tv_netSituation)).getText().toString());
	}

	@Test
	public void aWrongPasswordIsRefusedAndStopsAutoReconnect() {
		Activity login = Host.login("parent1", "654321");
		assertTrue(login instanceof LoginActivity);
		// The refusal is broadcast with uri 769. After it the service is not logged in,
		// autoReconnect is off, and uid 1001 is not online on the server.
		assertTrue(Host.waitFor(() -> received(769) != null, 10000));
		assertEquals("登录失败,账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(service.loggedIn);
		assertFalse(service.autoReconnect);
		assertFalse(TestApp.server.isOnline(1001));
	}

	@Test
	public void aRoutedRequestReachesTheServerAndItsReplyTheScreens() {
		Host.login("parent1", "123456");
		GetUserDetailInfoReq req = new GetUserDetailInfoReq();
		req.operatorId = 1001;
		req.objectId = 2001;
		// sendRequest returns true when the request is sent under uri 8196. The answer arrives as
		// a broadcast with uri 18433 carrying a GetUserDetailInfoRes in the extra named "18433",
		// with the request's seqId. Because the default for NET_OP_RESULT is -1, a missing result
		// fails the check.
		assertTrue(MyApplication.getInstance().sendRequest(req, 8196));
		assertTrue(Host.waitFor(() -> received(18433) != null, 10000));
		Intent reply = received(18433);
		assertEquals(0, reply.getIntExtra("NET_OP_RESULT", -1));
		GetUserDetailInfoRes rsp = (GetUserDetailInfoRes) reply.getSerializableExtra("18433");
		assertEquals(req.seqId, rsp.seqId);
		assertEquals("张老师", ((UserDetailInfo) rsp.userInfos.get(0)).userName);
	}

	@Test
	public void theConnectionComesBackWithTheCookieAfterTheServerDropsIt() {
		Host.login("parent1", "123456");
		Socket socket = service.socket;
		// drop closes the server side of uid 1001's connection. The service must open a new socket
		// and resume with its cookie, which the server answers with a ReConnectionRsp of status 0.
		TestApp.server.drop(1001);
		assertTrue(Host.waitFor(() -> received(1025) != null, 10000));
		assertEquals(0, ((ReConnectionRsp) received(1025).getSerializableExtra("1025")).statusCode);
		assertNotSame(socket, service.socket);
		assertTrue(service.loggedIn);
		assertTrue(TestApp.server.isOnline(1001));
	}

	@Test
	public void afterTheServerRestartsWithAFreshStateTheAppLogsInAgain() throws Exception {
		Host.login("parent1", "123456");
		int tcpPort = TestApp.server.tcpPort();
		int httpPort = TestApp.server.httpPort();
		TestApp.server.stop();
		Path seed = Paths.get(TestApp.seed);
		// The new server reuses both ports, so the service reconnects to the same address, and it
		// reloads the seed state with a fresh temporary store, so the app's cookie is unknown to
		// it.
		TestApp.server = new BackendServer(State.load(seed), seed.toAbsolutePath().getParent(),
				Files.createTempDirectory("backend-store")).start(tcpPort, httpPort);
		// the cookie is refused, then the app logs in with its stored password
		assertTrue(Host.waitFor(() -> TestApp.server.isOnline(1001), 20000));
		assertTrue(Host.waitFor(() -> service.loggedIn, 10000));
		// The push must be sent and its message number 9 from 1003 must appear in the local
		// database, showing the new session receives pushes.
		assertTrue(TestApp.server.push(1001, 17153).u32(1003).u32(1001).u32(9).u32(1717300000).u8(0).str("到了吗").send());
		assertTrue(Host.waitFor(() -> SingleMessageDb.getInstance().getMessageId(1003, 1001, 9) > 0, 10000));
	}

	@Test
	public void aSecondLoginOfTheSameAccountKicksTheFirst() throws Exception {
		Activity boss = Host.login("parent1", "123456");
		try (Socket other = loginElsewhere("parent1", "123456")) {
			// Waits for the broadcast with uri 2561 and for BossActivity to finish together; the
			// second socket is closed right after.
			assertTrue(Host.waitFor(() -> received(2561) != null && boss.isFinishing(), 10000));
		}
		assertFalse(service.loggedIn);
		// running turns false some time after the kick, so it is awaited, while loggedIn is
		// checked at once.
		assertTrue(Host.waitFor(() -> !service.running, 10000));
		// The kicked screen started a follow-up activity carrying the Dialog flag and the
		// DialogInfo text.
		Intent next = shadowOf(boss).getNextStartedActivity();
		assertTrue(next.getBooleanExtra("Dialog", false));
		assertEquals("您已在别处登录", next.getStringExtra("DialogInfo"));
	}
}
