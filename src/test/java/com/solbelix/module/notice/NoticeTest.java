/*
 * Robolectric tests drive parent1's notice screen against the test server, reaching it through
 * home's notice row and checking ordering, paging, pictures, the unread badge, the push
 * notification and the content shown on a second visit. fromHome is the shared entry point. It
 * returns the NoticeMainActivity only after the first page of ten notices has arrived, so every
 * test starts from that loaded state. The helpers read ids in list order, build rows through the
 * adapter and fire pull-up through the view's stored listener, because no real scroll gesture
 * happens under Robolectric. Every wait is bounded to 10 seconds.
 */
package com.solbelix.module.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solbelix.AppConfigFlags;
import com.solbelix.R;
import com.solbelix.common.activity.CommonViewPagerActivity;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.views.pulltorefresh.PullToRefreshBase;
import com.solbelix.host.Host;
import com.solbelix.host.TestApp;
import com.solbelix.module.catalog.CatalogMainActivity;
import com.solbelix.module.chat.db.UnreadCountDao;
import com.solbelix.module.home.HomeActivity;
import com.solbelix.module.notice.entity.NoticeEntity;
import com.solbelix.server.State;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	/**
	 * Path that follows the file server's address in the expected viewer URLs, for example server
	 * + FILES + "notice_1.png".
	 */
	static final String FILES = "/files/seed/";

	/** Logs in parent1 and opens the notices from home's notice row once it shows the latest notice. */
	static NoticeMainActivity fromHome(Activity boss) {
		HomeActivity home = (HomeActivity) Host.tab(boss, 0);
		View row = home.findViewById(R.id.home_notice);
		// The click waits for both the visible row and noticeEnabled == 1. The result of this wait
		// isn't asserted, so a timeout only shows up as a failed wait on the list size.
		Host.waitFor(() -> row.getVisibility() == View.VISIBLE && AppConfigFlags.noticeEnabled == 1, 10000);
		row.performClick();
		// If the click opened some other screen, this cast throws ClassCastException and fails the
		// test.
		NoticeMainActivity notices = (NoticeMainActivity) Host.follow(home);
		// Ten is the first page's size, as the ids 311 down to 302 asserted in the first test
		// show.
		Host.waitFor(() -> notices.notices.size() == 10, 10000);
		return notices;
	}

	/**
	 * Keeps the input order. An empty list gives an empty result, and any element that isn't a
	 * NoticeEntity throws ClassCastException.
	 */
	static List<Integer> ids(List<?> items) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object item : items)
			ids.add(((NoticeEntity) item).getId());
		return ids;
	}

	/** The row as the list shows it. */
	public static View row(ListView list, int position) {
		// With a null convertView the adapter builds a fresh row, so its bound state can be read
		// without the list ever laying out.
		return list.getAdapter().getView(position, null, list);
	}

	/** A pull past the list's end, as the view reports it to its listener. */
	@SuppressWarnings("unchecked")
	public static void pullUp(PullToRefreshBase view) {
		((PullToRefreshBase.OnRefreshListener2) ReflectionHelpers.getField(view, "refreshListener")).onPullUpToRefresh(view);
	}

	/** The picture loaded from the server into the view (the placeholder thumbnails are 48x32). */
	public static boolean loaded(ImageView view) {
		// Only the bitmap's width is compared. Any drawable that isn't a BitmapDrawable gives
		// false.
		return view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 48;
	}

	/** The teacher posts notice 313 to the class; the server tells parent1's app (push 45057 type 2). */
	public static void postNotice313() {
		// The row goes into server state before the push is sent, so any fetch the push triggers
		// can already find notice 313.
		TestApp.server.state.insert("notices", new State.Row().set("id", 313).set("class", 101).set("title", "新学期通知")
				.set("content", "新学期九月一日开学。").set("author", 2001).set("timestamp", 1718200000));
		// The id 313 and timestamp 1718200000 match the inserted row, and 1001 is the users row
		// the other tests read as parent1.
		TestApp.server.push(1001, 45057).u8(2).u32(2001).str("张老师").u32(1718200000).u32(313).str("新学期通知").send();
	}

	@Test
	public void listNewestFirstWithPicturesAndLoadOlderWhenPulledUp() {
		NoticeMainActivity notices = fromHome(Host.login("parent1", "123456"));
		// Newest first: ids fall one by one from 311 across the ten-item page.
		assertEquals(List.of(311, 310, 309, 308, 307, 306, 305, 304, 303, 302), ids(notices.notices));
		ListView list = notices.refreshListView.getRefreshableView();
		View first = row(list, 0);
		assertTrue(Host.texts(first).contains("缴费提醒"));
		ImageView picture = (ImageView) first.findViewById(R.id.imageview);
		// Pictures arrive asynchronously, so this polls for the server bitmap instead of checking
		// the row once.
		assertTrue(Host.waitFor(() -> loaded(picture), 10000));
		GridView grid = (GridView) row(list, 1).findViewById(R.id.imagegridview);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(2, grid.getAdapter().getCount());

		// The first pull-up adds exactly one older notice, 301, at index 10. The second pull-up
		// finds none and only shows the toast, leaving the size at 11.
		pullUp(notices.refreshListView);
		assertTrue(Host.waitFor(() -> notices.notices.size() == 11, 10000));
		assertEquals(301, (int) ids(notices.notices).get(10));
		pullUp(notices.refreshListView);
		assertTrue(Host.waitFor(() -> "没有更多通知哦".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(11, notices.notices.size());
	}

	@Test
	public void aPictureOpensTheViewer() {
		NoticeMainActivity notices = fromHome(Host.login("parent1", "123456"));
		ListView list = notices.refreshListView.getRefreshableView();
		String server = SharedPreferenceConstants.getFileServer();

		// The single picture of row 0 starts the viewer with a one-URL list. The intent is
		// launched by hand to read the page label.
		row(list, 0).findViewById(R.id.imageview).performClick();
		Intent intent = shadowOf(notices).getNextStartedActivity();
		assertEquals(CommonViewPagerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(List.of(server + FILES + "notice_1.png"), intent.getStringArrayListExtra("urls"));
		Activity viewer = Host.launch(intent);
		assertTrue(Host.texts(viewer).contains("1/1"));

		GridView grid = (GridView) row(list, 1).findViewById(R.id.imagegridview);
		// A click on position 1 of row 1's grid hands over both of that notice's pictures, and the
		// viewer is expected to show 2/2.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		intent = shadowOf(notices).getNextStartedActivity();
		assertEquals(List.of(server + FILES + "notice_1.png", server + FILES + "notice_2.png"),
				intent.getStringArrayListExtra("urls"));
		assertTrue(Host.texts(Host.launch(intent)).contains("2/2"));
	}

	@Test
	public void openingNoticesClearsTheirBadge() {
		Activity boss = Host.login("parent1", "123456");
		HomeActivity home = (HomeActivity) Host.tab(boss, 0);
		View badge = home.findViewById(R.id.home_notice_count);
		Host.waitFor(() -> badge.getVisibility() == View.VISIBLE, 10000);
		// Eleven unread notices at login, the same count as ids 311 down to 301.
		assertEquals("11", ((android.widget.TextView) badge).getText().toString());

		fromHome(boss);
		// After the visit, the stored count for (1001, 4) must be zero and both the badge and
		// home's notice row must be hidden.
		assertEquals(0, UnreadCountDao.getInstance().getUnreadCount(1001, 4));
		assertNotEquals(View.VISIBLE, badge.getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.home_notice).getVisibility());
		CatalogMainActivity catalog = (CatalogMainActivity) Host.tab(boss, 4);
		// The catalog's notice icon shows only its label, so no count text remains there.
		assertEquals(List.of("通知"), Host.texts(catalog.findViewById(R.id.frame_icon_notice)));
	}

	@Test
	public void aNewNoticesNotificationOpensTheNotices() {
		Activity boss = Host.login("parent1", "123456");
		// Posting waits until noticeMode is 1, so the push reaches the app in the mode this test
		// depends on.
		assertTrue(Host.waitFor(() -> AppConfigFlags.noticeMode == 1, 10000));
		postNotice313();
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 931010 is the notification id the test expects the app to post for the push.
		assertTrue(Host.waitFor(() -> shadowOf(manager).getNotification(931010) != null, 10000));
		Notification notification = shadowOf(manager).getNotification(931010);

		// Launching the pending intent's saved intent does what tapping the notification would.
		Activity opened = Host.launch(shadowOf(notification.contentIntent).getSavedIntent());
		NoticeMainActivity notices = (NoticeMainActivity) Host.follow(opened);
		// The page stays at ten items with 313 on top, and opening the screen must also cancel the
		// notification.
		assertTrue(Host.waitFor(() -> notices.notices.size() == 10 && ids(notices.notices).get(0) == 313, 10000));
		assertEquals(null, shadowOf(manager).getNotification(931010));
	}

	@Test
	public void cachedNoticesShowWhileTheServerIsSilent() {
		Activity boss = Host.login("parent1", "123456");
		// The first visit loads the ten notices and then finishes the screen.
		fromHome(boss).finish();
		// The empty handler for 7428 sends no reply, so the ids asserted below must match what the
		// first visit loaded.
		TestApp.server.on(7428, r -> {
		});
		NoticeMainActivity again = (NoticeMainActivity) Host.launch(new Intent(boss, NoticeMainActivity.class));
		assertEquals(List.of(311, 310, 309, 308, 307, 306, 305, 304, 303, 302), ids(again.notices));
	}
}
