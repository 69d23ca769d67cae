/*
 * Exercises MessageService with no screen in front, against the shared TestApp server. Tests log
 * in through Host and then either make the server push frames, make it swallow requests, drop the
 * connection, or move the main-looper clock forward. They then inspect posted notifications, the
 * service's local broadcasts, its fields, and the activities a notification tap starts. setUp
 * records every broadcast sent with the action com.solbelix.messageservice, and received and
 * pending look results up by uri or by sequence id. advanceUntil alternates clock jumps with
 * real-time polling because part of the service's work runs on its own threads. Tests that change
 * settings or restart the service undo or redo that themselves.
 */
package com.solbelix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.solbelix.ActivityStack;
import com.solbelix.AppConfigFlags;
import com.solbelix.MyApplication;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.cbo.DelayEntity;
import com.solbelix.common.activity.BossActivity;
import com.solbelix.common.activity.LoginAgainActivity;
import com.solbelix.common.activity.LoginActivity;
import com.solbelix.common.activity.StartActivity;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.module.chat.ChatMainActivity;
import com.solbelix.module.chat.ChatSingleActivity;
import com.solbelix.module.chat.db.SingleMessageDb;
import com.solbelix.module.chat.db.UnreadCountDao;
import com.solbelix.module.notice.NoticeMainActivity;
import com.solbelix.module.setting.SettingActivity;
import com.solbelix.module.trends.model.Trends;
import com.solbelix.host.Host;
import com.solbelix.host.TestApp;
import com.solbelix.protocol.GetUserDetailInfoReq;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * With the app in the background: the pushes' notifications and their taps, the
 * switches, kicked, heartbeat, cookie refresh, stale requests, boot, crash log and the MENU exit.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

	private TestApp app;
	private MessageService service;
	private NotificationManager notifications;
	/**
	 * Filled by the receiver registered in setUp, in arrival order, with every service broadcast
	 * of the current test.
	 */
	private final List<Intent> broadcasts = new ArrayList<Intent>();

	@Before
	public void setUp() {
		app = (TestApp) RuntimeEnvironment.getApplication();
		service = app.service();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent);
			}
		}, new IntentFilter("com.solbelix.messageservice"));
	}

	/**
	 * Returns the first recorded broadcast whose uri extra equals uri, or null when none matches.
	 * A broadcast without the extra reads as 0.
	 */
	private Intent received(int uri) {
		for (Intent intent : broadcasts)
			if (intent.getIntExtra("uri", 0) == uri)
				return intent;
		return null;
	}

	private Notification posted(int id) {
		// Waits up to 10 s for the notification with this id, then returns it; the result is null
		// if it never appeared, which makes the caller's checks fail.
		Host.waitFor(() -> shadowOf(notifications).getNotification(id) != null, 10000);
		return shadowOf(notifications).getNotification(id);
	}

	/** The user taps the notification: its intent is started and the screen it names comes up. */
	private Activity tap(Notification notification) throws Exception {
		// Drains the activities started earlier, for example by the login, so the next started
		// activity read after send() is the one the notification's PendingIntent started.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		notification.contentIntent.send();
		return Host.launch(shadowOf(app).getNextStartedActivity());
	}

	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	private static int currentTab(Activity boss) {
		// BossActivity extends TabActivity, so the cast reaches the TabHost whose current tab
		// shows where the tap led.
		return ((android.app.TabActivity) boss).getTabHost().getCurrentTab();
	}

	private static MediaPlayer ringtone() {
		// Reads MessageService's private static ringtonePlayer by reflection; because the field is
		// static, the one player serves every notification.
		return ReflectionHelpers.getStaticField(MessageService.class, "ringtonePlayer");
	}

	/** Moves the clock on in steps, giving the service's threads time to run, until the condition holds. */
	private static boolean advanceUntil(java.util.function.BooleanSupplier condition, int seconds, int steps) {
		// Each step jumps the main looper's clock by the given seconds, running the timers due in
		// that window, and then polls for 300 ms of real time so background threads can react. A
		// final 5 s poll covers late work. For example, (30, 8) covers up to 240 simulated
		// seconds.
		for (int i = 0; i < steps; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
			if (Host.waitFor(condition, 300))
				return true;
		}
		return Host.waitFor(condition, 5000);
	}

	@Test
	public void aPushedChatMessageNotifiesWithTheUnreadCountAndItsTapOpensTheChat() throws Exception {
		Host.login("parent1", "123456");
		// The unread total may already be nonzero, so the expected count is taken relative to the
		// value read before the pushes.
		int unread = UnreadCountDao.getInstance().getTotalUnread(1001);
		// The frame for uid 1001 is built field by field in order: 1003, 1001, a message number, a
		// timestamp, a u8 and the text. The second push differs only in message number, time and
		// text.
		TestApp.server.push(1001, 17153).u32(1003).u32(1001).u32(1).u32(1717300000).u8(0).str("今天我去接孩子").send();
		TestApp.server.push(1001, 17153).u32(1003).u32(1001).u32(2).u32(1717300001).u8(0).str("好的").send();
		assertTrue(Host.waitFor(() -> UnreadCountDao.getInstance().getTotalUnread(1001) == unread + 2, 10000));
		Notification n = posted(931011);
		// The title ends with the new total. Because the .* in the regex is greedy, replaceFirst
		// strips the text up to its last colon, leaving only the newest message's text.
		assertTrue(n.extras.getString(Notification.EXTRA_TITLE).endsWith("给你发了" + (unread + 2) + "条聊天信息"));
		assertEquals("好的", n.extras.getString(Notification.EXTRA_TEXT).replaceFirst(".*:", ""));
		assertEquals("message", n.getChannelId());
		// The tap intent must be immutable; the vibrator must have recorded a pattern and the
		// ringtone player must have left IDLE, so both sound and vibration fired.
		assertTrue(shadowOf(n.contentIntent).isImmutable());
		assertNotNull(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
		assertTrue(shadowOf(ringtone()).getState() != ShadowMediaPlayer.State.IDLE);

		Activity boss = tap(n);
		assertTrue(boss instanceof BossActivity);
		// The tap selects tab 3 and then starts ChatSingleActivity for the sender 1003, which is
		// read as the next started intent.
		assertEquals(3, currentTab(boss));
		Intent chat = nextStarted();
		assertEquals(ChatSingleActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(1003, chat.getIntExtra("to_user_id", 0));
	}

	@Test
	public void aMessageFromTheSystemUserIsStoredAndNotifiedAsAFriendRequest() {
		Host.login("parent1", "123456");
		int unread = UnreadCountDao.getInstance().getUnreadCountForPeer(1001, 10001);
		// The pushed text ends with '#', which the posted notification text leaves out.
		TestApp.server.push(1001, 17153).u32(10001).u32(1001).u32(77).u32(1717300000).u8(0).str("陈晨妈妈请求添加您为好友#").send();
		assertTrue(Host.waitFor(() -> UnreadCountDao.getInstance().getUnreadCountForPeer(1001, 10001) == unread + 1, 10000));
		// A message id above 0 shows the message was stored under sender 10001, and the flag for
		// listing system messages is set for uid 1001.
		assertTrue(SingleMessageDb.getInstance().getMessageId(10001, 1001, 77) > 0);
		assertTrue(SharedPreferenceConstants.getIsShowSystemMsg4List(1001));
		assertEquals("陈晨妈妈请求添加您为好友", posted(342576).extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void aFriendRequestNotifiesAndItsTapOpensTheChatTab() throws Exception {
		Host.login("parent1", "123456");
		TestApp.server.push(1001, 18177).u32(5).u32(1004).u32(1001).u32(1717300000).str("我是陈晨妈妈#").send();
		// The friend request, the system-user message and the pickup record all post under id
		// 342576, so a later one replaces an earlier one instead of adding a second notification.
		Notification n = posted(342576);
		assertEquals("我是陈晨妈妈", n.extras.getString(Notification.EXTRA_TEXT));
		Activity boss = tap(n);
		assertEquals(3, currentTab(boss));
		assertTrue(((ActivityGroup) boss).getCurrentActivity() instanceof ChatMainActivity);
	}

	@Test
	public void aPickupRecordNotifiesAndItsTapShowsItOnTheFerryTab() throws Exception {
		Host.login("parent1", "123456");
		TestApp.server.push(1001, 22273).u32(501).u32(1003).str("王小明").str("王小明爸爸").u8(1).u32(1717300000)
				.str("/files/seed/pickup_501_in.png").send();
		Notification n = posted(342576);
		assertEquals("您收到一条来自幼儿园的接送信息", n.extras.getString(Notification.EXTRA_TEXT));
		Activity boss = tap(n);
		assertEquals(1, currentTab(boss));
		// The dialog text starts with the child's name and ends with the person's name, both taken
		// from the pushed strings; the middle holds the formatted time, so only the two ends are
		// compared.
		String info = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(info.startsWith("您的小孩:王小明, 已于"));
		assertTrue(info.endsWith("由[王小明爸爸]送入幼儿园"));
	}

	@Test
	public void aNoticeNotifiesAndItsTapOpensTheNotices() throws Exception {
		Host.login("parent1", "123456");
		// Waits until login has left noticeMode at 1, so the push is handled in that mode.
		assertTrue(Host.waitFor(() -> AppConfigFlags.noticeMode == 1, 10000));
		TestApp.server.push(1001, 45057).u8(2).u32(2001).str("张老师").u32(1717300000).u32(312).str("六一儿童节放假").send();
		Notification n = posted(931010);
		assertEquals("幼儿园有新的通知，快去看看", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("六一儿童节放假", n.extras.getString(Notification.EXTRA_TEXT));
		Activity boss = tap(n);
		assertEquals(4, currentTab(boss));
		// Tab 4 is selected, and NoticeMainActivity is started from it as the next activity.
		assertEquals(NoticeMainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void withTheSwitchesOffThereIsNoSoundAndNoVibration() {
		Host.login("parent1", "123456");
		Activity setting = Host.launch(new Intent(app, SettingActivity.class));
		// Each click toggles one switch; both start on, as the following assertFalse calls
		// confirm. The finally block clicks both again, so the switches are restored even when a
		// check fails.
		setting.findViewById(R.id.setting_voice_notifi).performClick();
		setting.findViewById(R.id.setting_shake_notifi).performClick();
		try {
			assertFalse(UserDataHolder.getUserSetting().isMusic());
			assertFalse(UserDataHolder.getUserSetting().isShake());
			TestApp.server.push(1001, 17153).u32(1003).u32(1001).u32(1).u32(1717300000).u8(0).str("今天我去接孩子").send();
			assertNotNull(posted(931011));
			// A null pattern means vibrate was never called, and an IDLE player means the ringtone
			// never started.
			assertNull(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
			assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(ringtone()).getState());
			// the channel the notification is posted in makes no sound of its own either
			assertNull(notifications.getNotificationChannel("message").getSound());
		} finally {
			setting.findViewById(R.id.setting_voice_notifi).performClick();
			setting.findViewById(R.id.setting_shake_notifi).performClick();
		}
	}

	@Test
	public void beingKickedPostsTheKickedNotification() throws Exception {
		Host.login("parent1", "123456");
		java.net.Socket other = ConnectionTest.loginElsewhere("parent1", "123456");
		Notification n = posted(342577);
		// The second socket is closed once the notification exists; everything checked afterwards
		// is read from the Notification object alone.
		other.close();
		assertEquals("您已在别处登录", n.extras.getString(Notification.EXTRA_TEXT));
		// getSavedIntents returns the intents the PendingIntent would start, in order; the last
		// one is the activity left on top, which must be LoginAgainActivity with the Dialog extra
		// set.
		Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
		Intent last = intents[intents.length - 1];
		assertEquals(LoginAgainActivity.class.getName(), last.getComponent().getClassName());
		assertTrue(last.getBooleanExtra("Dialog", false));
	}

	@Test
	public void aMissedHeartbeatReplyClosesTheSocketAndTheServiceReconnectsWithItsCookie() {
		Host.login("parent1", "123456");
		// The socket is captured before the stall so the test can check that this exact socket was
		// closed.
		java.net.Socket socket = service.socket;
		// Registering a handler that does nothing makes the server write no reply to these
		// requests.
		TestApp.server.on(3074, r -> {
		}); // the server stops answering pings
		// Up to eight 30 s clock jumps give the heartbeat timer room to notice the missing
		// replies. The wait ends when the broadcast with uri 1025 arrives; its ReConnectionRsp
		// status of 0, together with loggedIn, shows the service came back on its existing
		// session.
		assertTrue(advanceUntil(() -> received(1025) != null, 30, 8));
		assertTrue(socket.isClosed());
		assertEquals(0, ((com.solbelix.protocol.ReConnectionRsp) received(1025).getSerializableExtra("1025")).statusCode);
		assertTrue(service.loggedIn);
	}

	@Test
	public void theRefreshedCookieIsUsedByTheNextUpload() throws Exception {
		Host.login("parent1", "123456");
		String cookie = UserDataHolder.getUserInfo().getKey();
		// Two 20-minute clock jumps pass the point at which the service refreshes its cookie; the
		// new key must then equal the server's current cookie for uid 1001.
		assertTrue(advanceUntil(() -> !cookie.equals(UserDataHolder.getUserInfo().getKey()), 20 * 60, 2));
		assertEquals(TestApp.server.state.cookies.get(1001), UserDataHolder.getUserInfo().getKey());
		// The upload is made after the refresh, so its acceptance shows the server takes the new
		// key.
		assertUploadAccepted();
	}

	@Test
	public void afterAnAutomaticLoginAnUploadIsAccepted() throws Exception {
		Host.login("parent1", "123456");
		String cookie = TestApp.server.state.cookies.get(1001);
		// The app starts again with the account remembered: the launcher screen opens (it clears
		// the key), and the service comes up anew and logs in by itself.
		service.onDestroy();
		Robolectric.buildActivity(StartActivity.class).setup();
		service.onCreate();
		// Both halves are needed: the server must hold a new cookie and the app's key must equal
		// it, so a key left over from before the restart fails the check.
		assertTrue(Host.waitFor(() -> !cookie.equals(TestApp.server.state.cookies.get(1001))
				&& TestApp.server.state.cookies.get(1001).equals(UserDataHolder.getUserInfo().getKey()), 10000));
		assertUploadAccepted();
	}

	/** A picture sent as the app's uploads send it is accepted and stored. */
	private static void assertUploadAccepted() throws Exception {
		// Filled with the server's JSON reply text by the Handler from collect, on the main
		// looper.
		List<String> replies = new ArrayList<String>();
		// Sends a three-byte file with the arguments 1 and 7. The reply must report status 0 and
		// one url, and the file read back from that url must be exactly 3 bytes.
		new TransferManager(collect(replies)).sendFileWithSeq(picture(new byte[] { 1, 2, 3 }), 1, 7);
		assertTrue(Host.waitFor(() -> !replies.isEmpty(), 10000));
		JSONObject reply = new JSONObject(replies.get(0));
		assertEquals(0, reply.getInt("status"));
		assertEquals(1, reply.getJSONArray("urls").length());
		assertEquals(3, stored(reply, 0).length);
	}

	/** A trend's two pictures go up in one request, and each is stored as it was (the first ends in a line break). */
	@Test
	public void aTrendsTwoPicturesAreStoredWhole() throws Exception {
		Host.login("parent1", "123456");
		List<FilePost> files = new ArrayList<FilePost>();
		// The stored sizes must be exactly 4 and 1, so dropping or adding the trailing CR LF
		// bytes, or mixing bytes between the two parts, fails.
		files.add(picture(new byte[] { 1, 2, '\r', '\n' }));
		files.add(picture(new byte[] { 3 }));
		List<String> replies = new ArrayList<String>();
		new TransferManager(collect(replies)).uploadItems(files, new Trends());
		assertTrue(Host.waitFor(() -> !replies.isEmpty(), 10000));
		JSONObject reply = new JSONObject(replies.get(0));
		assertEquals(2, reply.getJSONArray("urls").length());
		assertEquals(4, stored(reply, 0).length);
		assertEquals(1, stored(reply, 1).length);
	}

	private static FilePost picture(byte[] bytes) throws Exception {
		// Each call writes a fresh temporary .png holding the raw bytes given, not a real image;
		// file type and thumbnail are both set to 1.
		File picture = File.createTempFile("upload", ".png");
		Files.write(picture.toPath(), bytes);
		FilePost file = new FilePost();
		file.setFile(picture);
		file.setFileType(1);
		file.setThumbnail(1);
		return file;
	}

	private static Handler collect(List<String> replies) {
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The message object must be a String; any other type would make this cast throw
				// inside handleMessage.
				replies.add((String) msg.obj);
			}
		};
	}

	private static byte[] stored(JSONObject reply, int index) throws Exception {
		// Prefixes the file server base from shared preferences to the relative url at urls[index]
		// in the reply, then reads the whole response body.
		try (InputStream in = new URL(SharedPreferenceConstants.getFileServer()
				+ reply.getJSONArray("urls").getJSONObject(index).getString("url")).openStream()) {
			return in.readAllBytes();
		}
	}

	private DelayEntity pending(int seqId) {
		// Synchronizes on the map itself, so the read does not interleave with other code that
		// holds the same monitor while entries keyed by seqId are added or removed.
		synchronized (service.pendingRequests) {
			return (DelayEntity) service.pendingRequests.get(seqId);
		}
	}

	@Test
	public void aStaleRequestIsReportedOnce() {
		Host.login("parent1", "123456");
		TestApp.server.on(8196, r -> {
		}); // no reply comes
		GetUserDetailInfoReq req = new GetUserDetailInfoReq();
		req.operatorId = 1001;
		req.objectId = 2001;
		assertTrue(MyApplication.getInstance().sendRequest(req, 8196));
		// sendRequest assigns req.seqId, and the request is looked up under that id once it is
		// pending.
		assertTrue(Host.waitFor(() -> pending(req.seqId) != null, 10000));
		pending(req.seqId).time -= 20; // sent 20 s ago
		// Five 2 s clock steps give the poll several passes over the same aged entry. Counting
		// broadcasts with this uri and seqId checks it is reported exactly once, with result -2,
		// and not again on each later pass.
		advanceUntil(() -> false, 2, 5); // the poll runs every 2 s
		int reports = 0;
		for (Intent intent : broadcasts)
			if (intent.getIntExtra("uri", 0) == 8196 && intent.getIntExtra("NET_OP_ID", 0) == req.seqId) {
				assertEquals(-2, intent.getIntExtra("NET_OP_RESULT", 0));
				reports++;
			}
		assertEquals(1, reports);
	}

	@Test
	public void bootCompletedStartsTheService() {
		// The binder is set asynchronously after the application binds at start, hence the wait
		// before the check.
		Host.waitFor(() -> app.downloadBinder != null, 5000);
		assertNotNull(app.downloadBinder); // bound at start
		// Drains the service starts from application startup, so the next recorded start can only
		// come from the boot broadcast.
		while (shadowOf(app).getNextStartedService() != null) {
		}
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Host.waitFor(() -> false, 200);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MessageService.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void anUncaughtExceptionLeavesACrashLog() throws Exception {
		// A screen is created first so startup has run before the crash. The thread's exception is
		// uncaught, so the default uncaught-exception handler receives it and must write error.txt
		// under Solbelix/log on external storage, including the cause.
		Robolectric.buildActivity(LoginActivity.class).setup();
		Thread thread = new Thread(() -> {
			throw new IllegalStateException("测试崩溃", new ArithmeticException("除数为零"));
		});
		thread.start();
		thread.join();
		File log = new File(Environment.getExternalStorageDirectory(), "Solbelix/log/error.txt");
		String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertTrue(text.contains("Exception: 测试崩溃"));
		assertTrue(text.contains("java.lang.ArithmeticException: 除数为零"));
	}

	@Test
	public void menuExitClosesEveryScreen() {
		Activity boss = Host.login("parent1", "123456");
		Activity setting = Host.launch(new Intent(app, SettingActivity.class));
		// Takes a copy of the stack before exiting, since exiting empties ActivityStack, which the
		// final check confirms with current() returning null.
		List<Activity> screens = new ArrayList<Activity>(ActivityStack.getActivities());
		assertTrue(screens.contains(((ActivityGroup) boss).getCurrentActivity()));
		assertTrue(screens.contains(setting));
		// MENU on BossActivity opens a list dialog whose first item is the exit entry. Clicking it
		// must finish every screen in the copy, including the tab's inner activity and
		// SettingActivity.
		boss.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出应用", menu.getListView().getAdapter().getItem(0));
		shadowOf(menu).clickOnItem(0);
		Host.waitFor(() -> false, 200);
		for (Activity screen : screens)
			assertTrue(screen.isFinishing());
		assertNull(ActivityStack.current());
	}
}
