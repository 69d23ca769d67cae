/*
 * Drives the login flow through Robolectric activities against the shared TestApp backend server.
 * Each test starts or logs into a screen, lets Host wait for the activity it launches and follow
 * it, then checks three things: the next screen, the user held by UserDataHolder, and the server's
 * record of cookies and online uids. The tests rely on the server's account parent1, with uid 1001
 * and password 123456. They also rely on state that outlives a single screen: the first-use flag
 * in shared preferences and the MessageService held by the application.
 */
package com.solbelix.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.cbo.UserInfo;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.utils.StringTools;
import com.solbelix.core.MessageService;
import com.solbelix.core.PacketWriter;
import com.solbelix.host.Host;
import com.solbelix.host.TestApp;
import com.solbelix.module.catalog.CatalogMainActivity;
import com.solbelix.module.chat.ChatMainActivity;
import com.solbelix.module.ferry.FerryMainActivity;
import com.solbelix.module.home.HomeActivity;
import com.solbelix.module.trends.TrendsListActivity;
import com.solbelix.protocol.LoginReq;

import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Start → guide → login → BossActivity, refused logins, auto-login, kick-off, tab badges. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void firstStartShowsTheGuideThenTheLoginScreen() {
		// setup() runs create, start and resume, so the start screen begins the work that leads it
		// onward. Host.peek(start) becomes true once it has launched its successor, which
		// Host.follow then brings up as a running activity.
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertTrue(Host.waitFor(() -> Host.peek(start), 10000));
		Activity guide = Host.follow(start);
		assertTrue(guide instanceof GuideActivity);
		assertTrue(Host.leaveGuide(guide) instanceof LoginActivity);
		// Leaving the guide must clear the first-use flag; otherwise every later start would route
		// through the guide again, as aStoredPasswordGoesStraightToTheMainScreen depends on.
		assertFalse(SharedPreferenceConstants.getFristUse());
	}

	@Test
	public void loginWithASeededAccountOpensTheMainScreenWithItsTabs() {
		// Host.login fills in and submits the login screen and returns the screen that is current
		// once the reply is handled. That is BossActivity on success, or the login screen itself
		// on refusal, as the next test shows.
		Activity boss = Host.login("parent1", "123456");
		assertTrue(boss instanceof BossActivity);
		UserInfo user = UserDataHolder.getUserInfo();
		assertEquals(1001, user.getUid());
		// The plain password is kept for later automatic logins, and the key must equal the cookie
		// the server issued for uid 1001 at this login.
		assertEquals("123456", user.getPassword());
		assertEquals(TestApp.server.state.cookies.get(1001), user.getKey());
		TabHost tabs = ((BossActivity) boss).getTabHost();
		assertEquals(5, tabs.getTabWidget().getTabCount());
		// The order must match the tab indices 0 to 4: home, ferry, trends, chat, catalog;
		// Host.tab(boss, i) yields the activity hosted in tab i.
		Class<?>[] expected = { HomeActivity.class, FerryMainActivity.class, TrendsListActivity.class,
				ChatMainActivity.class, CatalogMainActivity.class };
		for (int i = expected.length - 1; i >= 0; i--)
			assertEquals(expected[i], Host.tab(boss, i).getClass());
	}

	@Test
	public void aWrongPasswordIsRefusedOnTheLoginScreen() {
		Activity screen = Host.login("parent1", "000000");
		assertTrue(screen instanceof LoginActivity);
		// The refusal comes back from the server asynchronously, so the toast is polled for up to
		// 10 s rather than read at once.
		assertTrue(Host.waitFor(() -> "登录失败,账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// A refused login leaves the same screen open for another try, and the remembered password
		// is cleared to the empty string.
		assertFalse(screen.isFinishing());
		assertEquals("", UserDataHolder.getUserInfo().getPassword());
	}

	@Test
	public void anEmptyPasswordIsToldBeforeAnythingIsSent() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_account)).setText("parent1");
		// The empty-password check runs inside the click, so the toast is already there when
		// performClick returns.
		login.findViewById(R.id.login_login).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// A condition that never holds turns waitFor into a fixed one-second wait, giving any
		// wrongly sent login time to reach the server before the checks that no screen was
		// launched and uid 1001 is not online.
		Host.waitFor(() -> false, 1000);
		assertFalse(Host.peek(login));
		assertFalse(TestApp.server.isOnline(1001));
	}

	@Test
	public void aStoredPasswordGoesStraightToTheMainScreen() {
		// The first start showed the guide, then the user logged in.
		Host.follow(Robolectric.buildActivity(StartActivity.class).setup().get());
		Host.login("parent1", "123456");
		String cookie = TestApp.server.state.cookies.get(1001);
		// The app starts again: its service comes up anew and the launcher screen opens.
		MessageService service = ((TestApp) RuntimeEnvironment.getApplication()).service();
		// The first start and login above cleared the first-use flag and stored the password, so
		// the restarted service and the new start screen skip both the guide and the login screen.
		service.onDestroy();
		service.onCreate();
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertTrue(Host.waitFor(() -> Host.peek(start), 10000));
		assertTrue(Host.follow(start) instanceof BossActivity);
		// The automatic login gets a fresh cookie from the server, so the wait needs uid 1001
		// online with a cookie different from the one captured before the restart.
		assertTrue(Host.waitFor(() -> TestApp.server.isOnline(1001)
				&& !cookie.equals(TestApp.server.state.cookies.get(1001)), 10000));
	}

	@Test
	public void beingKickedOpensLoginAgainWithTheReason() throws Exception {
		Activity boss = Host.login("parent1", "123456");
		// Waits for the user name to be filled in after login, so the session is established
		// before the competing login is sent.
		assertTrue(Host.waitFor(() -> !StringTools.isEmpty(UserDataHolder.getUserInfo().getUname()), 10000));
		// The same account logs in on another device.
		LoginReq req = new LoginReq();
		req.account = "parent1";
		// The password is hashed twice with MD5, the form the server checks; a different hash
		// would be refused instead of kicking the first session.
		req.password = StringTools.md5(StringTools.md5("123456"));
		req.version = "P1.0.0";
		// The frame is encoded into a 64-byte buffer, and getWritePos gives how many of those
		// bytes make up the frame.
		PacketWriter writer = new PacketWriter(new byte[64]);
		req.write(writer);
		// The second connection stays open through every check below and is closed by
		// try-with-resources at the end.
		try (Socket other = new Socket(TestApp.server.host(), TestApp.server.tcpPort())) {
			other.getOutputStream().write(writer.getBuffer(), 0, writer.getWritePos());
			assertTrue(Host.waitFor(() -> Host.peek(boss), 10000));
			Activity again = Host.follow(boss);
			assertTrue(again instanceof LoginAgainActivity);
			// The account field of the relogin screen is already filled in with the kicked
			// account.
			assertEquals("parent1", ((TextView) again.findViewById(R.id.login_account)).getText().toString());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertNotNull(dialog);
			assertEquals("您已在别处登录", Shadows.shadowOf(dialog).getMessage().toString());
			assertEquals("", UserDataHolder.getUserInfo().getPassword());
			// Only the password is asked for again.
			((EditText) again.findViewById(R.id.login_password)).setText("123456");
			again.findViewById(R.id.login_login).performClick();
			assertTrue(Host.waitFor(() -> Host.peek(again), 10000));
			assertTrue(Host.follow(again) instanceof BossActivity);
		}
	}

	@Test
	public void aBadgeMessageShowsItsCountOnItsTab() {
		Activity boss = Host.login("parent1", "123456");
		TextView chatBadge = (TextView) boss.findViewById(R.id.badge_chat);
		// Posts a message with what 86 and the count as its object to BossActivity's static
		// handler. The handler runs on the main looper, so the badge is checked only after waiting
		// for its visibility to change. A count of 3 shows the text "3"; a count of 0 hides the
		// badge with GONE instead of showing "0".
		BossActivity.handler.obtainMessage(86, Integer.valueOf(3)).sendToTarget();
		Host.waitFor(() -> chatBadge.getVisibility() == View.VISIBLE, 2000);
		assertEquals(View.VISIBLE, chatBadge.getVisibility());
		assertEquals("3", chatBadge.getText().toString());
		BossActivity.handler.obtainMessage(86, Integer.valueOf(0)).sendToTarget();
		Host.waitFor(() -> chatBadge.getVisibility() == View.GONE, 2000);
		assertEquals(View.GONE, chatBadge.getVisibility());
	}
}
