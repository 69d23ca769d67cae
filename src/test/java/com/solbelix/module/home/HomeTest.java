/*
 * Exercises the home tab inside the host activity through Robolectric, against the test server's
 * seeded accounts. Before each test a local broadcast receiver records the uri of every message
 * the service hands to the screens. Tests wait on those uris and on visible texts, because replies
 * are asynchronous. Several tests change the server's state or push content mid-test and then
 * check that home reflects it. Others click home's entries and check which screen opens, or that a
 * toast appears instead.
 */
package com.solbelix.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solbelix.MyApplication;
import com.solbelix.R;
import com.solbelix.UserDataHolder;
import com.solbelix.common.utils.TimeUtil;
import com.solbelix.host.Host;
import com.solbelix.host.TestApp;
import com.solbelix.module.article.ArticleMainActivity;
import com.solbelix.module.chat.db.ContactorDb;
import com.solbelix.module.chat.db.UnreadCountDao;
import com.solbelix.module.ferry.FerryDetailActivity;
import com.solbelix.module.homework.HomeworkActivity;
import com.solbelix.module.notice.NoticeMainActivity;
import com.solbelix.module.setting.ChangePersondataActivity;
import com.solbelix.module.trends.TrendsListActivity;
import com.solbelix.server.HomeHandlers;
import com.solbelix.server.State;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The home tab as BossActivity holds it, against the replacement server's seed: parent1's
 * kid 王小明 was taken in at 07:50 and out at 17:20 today; parent2's kid 李华 has no pick-up.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private static final long WAIT = 10000;
	/**
	 * The toast text expected when an entry's module is not enabled for the kindergarten.
	 */
	private static final String NOT_OPENED = "您尚未开通此项服务，若有需求请联系园区管理员";

	/** The uris of the replies and pushes the service has handed to the screens. */
	private final Set<Integer> replies = ConcurrentHashMap.newKeySet();

	@Before
	public void listen() {
		// A fresh receiver is registered for each test, because JUnit makes a new instance and set
		// per test.
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A broadcast without a uri extra is recorded as 0.
				replies.add(intent.getIntExtra("uri", 0));
			}
		}, new IntentFilter("com.solbelix.messageservice"));
	}

	@Test
	public void afterLoginShowsKidPickupAndLatestContent() {
		Activity home = home("parent1");
		// Waits for the out-time because the latest pick-up of the day, 17:20, is the one home
		// shows.
		assertTrue(Host.waitFor(() -> "17:20".equals(text(home, R.id.home_time)), WAIT));
		assertEquals(501, UserDataHolder.getUserInfo().getKidId());
		assertEquals("出园时间:", text(home, R.id.home_time_label));
		assertEquals("爸爸", text(home, R.id.home_name));
		assertTrue(Host.waitFor(() -> shown(home, R.id.home_notice_count) && shown(home, R.id.home_homework_count)
				&& !text(home, R.id.trends_title).isEmpty() && !text(home, R.id.article_title).isEmpty(), WAIT));
		// The counts are only parsed once the wait above has made them visible.
		assertTrue(Integer.parseInt(text(home, R.id.home_notice_count)) > 0);
		assertTrue(Integer.parseInt(text(home, R.id.home_homework_count)) > 0);
		assertTrue(!text(home, R.id.home_notice_content).isEmpty() && !text(home, R.id.home_homework_content).isEmpty());
		assertTrue(!text(home, R.id.trends_date).isEmpty() && !text(home, R.id.article_date).isEmpty());
	}

	@Test
	public void kidChangedAtTheServerIsUsedOnceTheUserInfoComesAgain() {
		Activity home = home("parent1");
		assertTrue(Host.waitFor(() -> "17:20".equals(text(home, R.id.home_time)), WAIT));
		// Moves kid 501 away from parent 1001 and adds 1001 to kid 503's parents, so the server
		// now answers with another kid.
		TestApp.server.state.get("kids", 501).set("parents", List.of(1003));
		TestApp.server.state.get("kids", 503).set("parents", List.of(1001, 1004));
		// Clearing means the next wait only matches a uri 12289 broadcast sent after the change.
		replies.clear();
		open(home, R.id.head_button, ChangePersondataActivity.class);
		assertTrue(Host.waitFor(() -> replies.contains(12289), WAIT));
		assertEquals(503, UserDataHolder.getUserInfo().getKidId());
		assertEquals("陈晨", UserDataHolder.getUserInfo().getKidName());
		home.findViewById(R.id.home_refresh).performClick();
		// Kid 503 has no pick-up today, so the refreshed home shows the empty-ferry text.
		assertTrue(Host.waitFor(() -> "当天无接送记录".equals(text(home, R.id.empty_ferry)), WAIT));
	}

	@Test
	public void pushedPickupUpdatesTodaysStatus() {
		Activity home = home("parent2");
		// Waits for uri 14081 as well as the empty text, so the push below is handled after home's
		// first day reply.
		assertTrue(Host.waitFor(() -> "当天无接送记录".equals(text(home, R.id.empty_ferry)) && replies.contains(14081), WAIT));
		State.Row pickup = HomeHandlers.recordPickup(TestApp.server, 502, 1002, 1, 365, "/files/seed/pickup_502_in.png");
		assertTrue(Host.waitFor(() -> "入园时间:".equals(text(home, R.id.home_time_label)), WAIT));
		// The shown time is the pushed row's timestamp formatted as HH:mm.
		assertEquals(TimeUtil.formateDate(pickup.i("timestamp"), "HH:mm"), text(home, R.id.home_time));
		assertEquals("爸爸", text(home, R.id.home_name));
		// The empty-ferry text is hidden once a pick-up is shown.
		assertEquals(View.GONE, home.findViewById(R.id.empty_ferry).getVisibility());
	}

	@Test
	public void teacherPostUpdatesLatestNotice() {
		Activity home = home("parent1");
		// The notice count must already be shown so the later change can come only from the push.
		assertTrue(Host.waitFor(() -> replies.contains(12801) && shown(home, R.id.home_notice_count), WAIT));
		State.Row notice = TestApp.server.state.insert("notices", new State.Row().set("class", 101).set("author", 2001)
				.set("title", "六一活动").set("content", "六一儿童节活动安排").set("thumbnails", "").set("bigIcons", "")
				.set("timestamp", (int) (System.currentTimeMillis() / 1000)));
		// Pushes the new row's id and title, with 2 passed as the content argument.
		HomeHandlers.pushContent(TestApp.server, 2, 2001, notice.id(), "六一活动");
		assertTrue(Host.waitFor(() -> "六一活动".equals(text(home, R.id.home_notice_content)), WAIT));
	}

	@Test
	public void homeworkReadOnItsScreenIsNotCountedAgainAndANewOneCountsOne() {
		Activity home = home("parent1");
		assertTrue(Host.waitFor(() -> shown(home, R.id.home_homework_count), WAIT));
		// Opening the homework screen and closing it is what marks the homework read.
		open(home, R.id.home_homework, HomeworkActivity.class).finish();
		// 4012 is the newest seeded homework id, so the stored maximum reaching it means every
		// seeded item counts as read.
		assertTrue(Host.waitFor(() -> UnreadCountDao.getInstance().getMaxSeq(1001, 5) == 4012, WAIT));
		replies.clear();
		home.findViewById(R.id.home_refresh).performClick();
		// The homework count is only checked after uri 13057 follows the refresh.
		assertTrue(Host.waitFor(() -> replies.contains(13057), WAIT));
		assertFalse(shown(home, R.id.home_homework_count));
		State.Row homework = TestApp.server.state.insert("homework", new State.Row().set("class", 101)
				.set("author", 2001).set("title", "种豆芽").set("content", "和孩子一起种豆芽").set("thumbnails", "")
				.set("bigIcons", "").set("timestamp", (int) (System.currentTimeMillis() / 1000)));
		HomeHandlers.pushContent(TestApp.server, 4, 2001, homework.id(), "种豆芽");
		assertTrue(Host.waitFor(() -> shown(home, R.id.home_homework_count), WAIT));
		// One new item after everything was read gives a count of exactly "1".
		assertEquals("1", text(home, R.id.home_homework_count));
	}

	@Test
	public void refreshButtonAndPullReload() {
		Activity home = home("parent2");
		assertTrue(Host.waitFor(() -> "当天无接送记录".equals(text(home, R.id.empty_ferry)) && replies.contains(14081), WAIT));
		int now = (int) (System.currentTimeMillis() / 1000);
		// A type 1 row one minute ago is expected to show as an in-time after the refresh button.
		record(now - 60, 1);
		home.findViewById(R.id.home_refresh).performClick();
		assertTrue(Host.waitFor(() -> "入园时间:".equals(text(home, R.id.home_time_label)), WAIT));
		// A later type 2 row is newer, so the pull-to-refresh must bring the out-time.
		record(now, 2);
		View scroll = home.findViewById(R.id.home_scrollview);
		long t = SystemClock.uptimeMillis();
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// The finger moves from y=100 to 1500 in 200-pixel steps, seven moves at t+30 to t+150 ms,
		// before lifting at t+200.
		for (int y = 300; y <= 1500; y += 200)
			scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + y / 10, MotionEvent.ACTION_MOVE, 100, y, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 1500, 0));
		assertTrue(Host.waitFor(() -> "出园时间:".equals(text(home, R.id.home_time_label)), WAIT));
	}

	@Test
	public void entriesOpenTheirScreens() {
		Activity boss = Host.login("parent1", "123456");
		Activity home = Host.tab(boss, 0);
		// Each entry is opened only after the data it depends on has arrived, including uri 24321.
		assertTrue(Host.waitFor(() -> replies.contains(24321) && shown(home, R.id.home_notice_count)
				&& shown(home, R.id.home_homework_count) && !text(home, R.id.article_title).isEmpty(), WAIT));
		Activity detail = open(home, R.id.home_ferry, FerryDetailActivity.class);
		assertTrue(Host.waitFor(() -> "17:20".equals(text(detail, R.id.timeView2)), WAIT));
		open(home, R.id.home_notice, NoticeMainActivity.class);
		open(home, R.id.home_homework, HomeworkActivity.class);
		open(home, R.id.top_layout, ArticleMainActivity.class);
		open(home, R.id.head_button, ChangePersondataActivity.class);
		// The trends entry switches the host to tab 2 instead of starting a screen, so the tab and
		// the group's current activity are checked.
		home.findViewById(R.id.trends_outer).performClick();
		assertTrue(Host.waitFor(() -> MyApplication.tabHost.getCurrentTab() == 2, WAIT));
		assertTrue(((ActivityGroup) boss).getCurrentActivity() instanceof TrendsListActivity);
	}

	@Test
	public void entriesOfModulesNotOpenedShowToast() {
		// The module list is changed before login so home loads it without the other entries'
		// modules.
		TestApp.server.state.get("kindergartens", 1).set("modules", "course,cookbook");
		Activity home = home("parent1");
		assertTrue(Host.waitFor(() -> replies.contains(24321) && shown(home, R.id.home_notice_count), WAIT));
		for (int id : new int[] { R.id.home_ferry, R.id.home_notice, R.id.home_homework, R.id.top_layout, R.id.trends_outer }) {
			// Reset for each entry so an earlier toast cannot satisfy the next assertion.
			ShadowToast.reset();
			home.findViewById(id).performClick();
			assertEquals(NOT_OPENED, ShadowToast.getTextOfLatestToast());
			// No screen may have been started by a refused entry.
			assertTrue(!Host.peek(home));
		}
	}

	@Test
	public void aFailedFriendListKeepsTheStoredContacts() {
		Host.login("parent1", "123456");
		ContactorDb contacts = new ContactorDb(RuntimeEnvironment.getApplication());
		// The first login must have stored contact 2001 before the friend list is replaced.
		assertTrue(Host.waitFor(() -> contacts.getContactor(2001) != null, WAIT));
		// Replies to 7940 with uri 15361, echoing the request's first u32, then 1 and three zero
		// u32s.
		TestApp.server.on(7940, r -> r.reply(15361).u32(r.u32()).u8(1).u32(0).u32(0).u32(0).send());
		replies.clear();
		home("parent1");
		assertTrue(Host.waitFor(() -> replies.contains(15361), WAIT));
		// Contact 2001 must still be stored after that reply was handled.
		assertTrue(contacts.getContactor(2001) != null);
	}

	@Test
	public void aSmallMoveAtTheTopRecordsNoRefresh() {
		Activity home = home("parent2");
		assertTrue(Host.waitFor(() -> replies.contains(14081), WAIT));
		View scroll = home.findViewById(R.id.home_scrollview);
		// a touch on the list's own area (no row under the finger) goes to its listener, the refreshable view
		View.OnTouchListener list = (View.OnTouchListener) home.findViewById(R.id.refreshable_view);
		long t = SystemClock.uptimeMillis();
		// Down at y=100, then a one-pixel move, then a move to y=500, all sent directly to the
		// listener.
		list.onTouch(scroll, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		list.onTouch(scroll, MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 101, 0));
		list.onTouch(scroll, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 500, 0));
		// The last-refresh label still reads the no-record string, so no refresh time was written.
		assertEquals(home.getString(R.string.last_refresh_no_record), text(home, R.id.time_text));
	}

	// ------------------------------------------------------------------ helpers

	private static Activity home(String account) {
		// Tab index 0 of the logged-in host activity is home.
		Activity home = Host.tab(Host.login(account, "123456"), 0);
		assertTrue(home instanceof HomeActivity);
		return home;
	}

	/** Clicks the entry and follows the screen it opens. */
	private static Activity open(Activity home, int id, Class<?> screen) {
		home.findViewById(id).performClick();
		Activity opened = Host.follow(home);
		// The failure message names the opened activity, or "null" when nothing was opened.
		assertTrue(String.valueOf(opened), screen.isInstance(opened));
		return opened;
	}

	/** A pick-up of parent2's kid stored on the server, as the kindergarten's device stores it, with no push. */
	private static void record(int timestamp, int type) {
		TestApp.server.state.insert("pickups", new State.Row().set("kid", 502).set("parent", 1002).set("type", type)
				.set("temperature", 365).set("photo", "/files/seed/pickup_502_in.png").set("relationship", "爸爸")
				.set("remark", "").set("timestamp", timestamp));
	}

	private static boolean shown(Activity activity, int id) {
		// INVISIBLE and GONE both count as not shown.
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
