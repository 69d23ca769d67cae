/*
 * Drives the ferry screens through Robolectric while the app talks to the test server. Each test
 * logs in as parent1 and opens tab 1. It then chooses days through the year and month pickers and
 * the calendar grid, using show() and pick(). The tests read the shown texts and wait with
 * Host.waitFor, because replies arrive asynchronously. Some tests first insert pick-ups straight
 * into the server's state with record(), or push one with HomeHandlers, and then watch how the
 * screen and the local store respond.
 */
package com.solbelix.module.ferry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbelix.R;
import com.solbelix.common.activity.CommonViewPagerActivity;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.utils.TimeUtil;
import com.solbelix.common.views.calendar.CalendarView;
import com.solbelix.host.Host;
import com.solbelix.host.TestApp;
import com.solbelix.module.ferry.database.FerryOperation;
import com.solbelix.protocol.PickupRecord;
import com.solbelix.server.HomeHandlers;
import com.solbelix.server.State;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ferry tab: the day calendar, the month list and a record's detail, against the
 * replacement server's seeded pick-ups of parent1's kid (today: in 07:50 妈妈, out 17:20 爸爸;
 * yesterday: in 07:55, out 17:05; two days ago: 病假).
 */
@RunWith(RobolectricTestRunner.class)
public class FerryTest {

	/**
	 * Upper bound in milliseconds for every asynchronous wait in these tests.
	 */
	private static final long WAIT = 10000;

	@Test
	public void calendarShowsTodaysRecords() {
		Activity ferry = ferryTab();
		// The in-time is awaited first, because the day's records arrive after the tab opens; the
		// later assertions read fields filled by the same reply.
		assertTrue(Host.waitFor(() -> "07:50".equals(text(ferry, R.id.ferry_in_time)), WAIT));
		Calendar now = Calendar.getInstance();
		assertEquals(String.valueOf(now.get(Calendar.YEAR)), text(ferry, R.id.text));
		// Calendar.MONTH is zero-based, so April (3) must show as "4".
		assertEquals(String.valueOf(now.get(Calendar.MONTH) + 1), text(ferry, R.id.text2));
		CalendarView calendar = (CalendarView) ((GridView) ferry.findViewById(R.id.gvCalendar)).getAdapter();
		// The grid's first and last day positions span the whole month, for example 30 cells for
		// April.
		assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), calendar.getEndPosition() - calendar.getStartPositon() + 1);
		assertEquals("妈妈", text(ferry, R.id.ferry_in_name));
		assertEquals("17:20", text(ferry, R.id.ferry_out_time));
		assertEquals("爸爸", text(ferry, R.id.ferry_out_name));
		// Photos load separately from the record texts, so they get their own wait.
		assertTrue(Host.waitFor(() -> photo(ferry, R.id.ferry_in_picture) && photo(ferry, R.id.ferry_out_picture), WAIT));
	}

	@Test
	public void otherDayMonthOrYearShowsThatDay() {
		Activity ferry = ferryTab();
		show(ferry, daysAgo(1));
		assertTrue(Host.waitFor(() -> "07:55".equals(text(ferry, R.id.ferry_in_time))
				&& "17:05".equals(text(ferry, R.id.ferry_out_time)), WAIT));
		show(ferry, daysAgo(2));
		// A record with a remark shows the remark in the notice view and hides the time panel.
		assertTrue(Host.waitFor(() -> "病假".equals(text(ferry, R.id.json_error_notice_view)), WAIT));
		assertEquals(View.GONE, ferry.findViewById(R.id.ferryPanel).getVisibility());
		// 400 days back always lands in an earlier year, where no pick-ups are seeded.
		show(ferry, daysAgo(400));
		assertTrue(Host.waitFor(() -> "无接送记录".equals(text(ferry, R.id.json_error_notice_view)), WAIT));
	}

	@Test
	public void monthListShowsEachDayWithItsRecords() {
		Activity list = monthList(ferryTab());
		ListView days = (ListView) list.findViewById(R.id.listview);
		int expected = 0;
		// Counts which of today and the previous three days fall in the current month, for example
		// on the 2nd only d=0 and d=1 do, giving 2.
		for (int d = 0; d <= 3; d++)
			if (daysAgo(d).get(Calendar.MONTH) == daysAgo(0).get(Calendar.MONTH))
				expected++;
		// A copy is needed because the lambda can only capture an effectively final local and
		// expected was incremented.
		int rows = expected;
		assertTrue(Host.waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == rows, WAIT));
		View today = days.getAdapter().getView(0, null, days);
		// Row 0 is expected to be today, with its day of the month padded to two digits, for
		// example "05".
		assertEquals(String.format("%02d", daysAgo(0).get(Calendar.DAY_OF_MONTH)), text(today, R.id.ferry_time));
		assertEquals("07:50  妈妈", text(today, R.id.ferry_in));
		assertEquals("17:20  爸爸", text(today, R.id.ferry_out));
	}

	@Test
	public void dayOpensDetailWithBothPhotosAndPhotoOpensViewer() {
		Activity list = monthList(ferryTab());
		ListView days = (ListView) list.findViewById(R.id.listview);
		assertTrue(Host.waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() > 0, WAIT));
		// Tapping row 0 opens today's detail, whose times are 07:50 and 17:20.
		days.performItemClick(days.getAdapter().getView(0, null, days), 0, 0);
		Activity detail = Host.follow(list);
		assertTrue(detail instanceof FerryDetailActivity);
		assertEquals("07:50", text(detail, R.id.timeView));
		assertEquals("17:20", text(detail, R.id.timeView2));
		assertTrue(Host.waitFor(() -> photo(detail, R.id.photo) && photo(detail, R.id.photo2), WAIT));
		detail.findViewById(R.id.photo2).performClick();
		// The second photo's tap starts the viewer, and its first url is the file server prefix
		// joined to the out photo's path.
		Intent viewer = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommonViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(SharedPreferenceConstants.getFileServer() + "/files/seed/pickup_501_out.png",
				viewer.getStringArrayListExtra("urls").get(0));
	}

	/** A day kept when the new month is shorter: 31 January, then February, asks for February's last day. */
	@Test
	public void pickedMonthHoldsTheDayToItsLength() {
		Calendar feb = Calendar.getInstance();
		// Uses last year's February so the record is in the past; the seconds are zeroed, and the
		// milliseconds are cut off by the seconds timestamp.
		feb.set(feb.get(Calendar.YEAR) - 1, Calendar.FEBRUARY, 1, 9, 0, 0);
		// The last day is 28 or 29 depending on the year, so the record sits on February's final
		// day.
		feb.set(Calendar.DAY_OF_MONTH, feb.getActualMaximum(Calendar.DAY_OF_MONTH));
		// Type 1 with an empty remark is expected to show as an in-time, as asserted below.
		record(feb, 1, "");
		Activity ferry = ferryTab();
		Calendar jan31 = (Calendar) feb.clone();
		jan31.set(Calendar.MONTH, Calendar.JANUARY);
		jan31.set(Calendar.DAY_OF_MONTH, 31);
		show(ferry, jan31);
		assertTrue(Host.waitFor(() -> "无接送记录".equals(text(ferry, R.id.json_error_notice_view)), WAIT));
		// Switching only the month to February keeps the chosen day; 31 must be held to 28 or 29
		// to reach the record at 09:00.
		pick(ferry, R.id.text2, "2");
		assertTrue(Host.waitFor(() -> "09:00".equals(text(ferry, R.id.ferry_in_time)), WAIT));
	}

	/** Home asks for today again on a pushed pick-up; its reply must not replace another chosen day. */
	@Test
	public void todaysReplyForHomeLeavesTheChosenDay() {
		Activity ferry = ferryTab();
		show(ferry, daysAgo(400));
		assertTrue(Host.waitFor(() -> "无接送记录".equals(text(ferry, R.id.json_error_notice_view)), WAIT));
		// The push makes the app request today's records while the screen is on a day 400 days
		// ago.
		State.Row pickup = HomeHandlers.recordPickup(TestApp.server, 501, 1001, 1, 365, "/files/seed/pickup_501_in.png");
		// Finding the pushed row in the local store shows the today reply has been handled before
		// the screen is checked.
		assertTrue(Host.waitFor(() -> storedToday(ferry, pickup), WAIT));
		assertEquals(View.GONE, ferry.findViewById(R.id.ferryPanel).getVisibility());
		assertEquals("无接送记录", text(ferry, R.id.json_error_notice_view));
	}

	/** The stored records are shown before the server answers; one stamped at 00:00:00 belongs to its day. */
	@Test
	public void storedRecordAtMidnightIsShown() {
		Calendar midnight = daysAgo(0);
		// Midnight today down to the second; the seconds timestamp drops the leftover
		// milliseconds, so the stored value is exactly 00:00:00.
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		record(midnight, 0, "事假");
		Activity ferry = ferryTab();
		assertTrue(Host.waitFor(() -> "事假".equals(text(ferry, R.id.json_error_notice_view)), WAIT));
		show(ferry, daysAgo(400));
		assertTrue(Host.waitFor(() -> "无接送记录".equals(text(ferry, R.id.json_error_notice_view)), WAIT));
		// Checked without waiting, because returning to today must show the stored record at once
		// rather than after a reply.
		show(ferry, daysAgo(0));
		assertEquals("事假", text(ferry, R.id.json_error_notice_view));
		assertEquals(View.GONE, ferry.findViewById(R.id.ferryPanel).getVisibility());
	}

	/** The month list opened for an earlier year offers all twelve months. */
	@Test
	public void monthListOfEarlierYearOffersEveryMonth() {
		Activity ferry = ferryTab();
		// The year picker is set to last year before opening the month list, which then opens for
		// that year.
		pick(ferry, R.id.text, String.valueOf(daysAgo(0).get(Calendar.YEAR) - 1));
		Activity list = monthList(ferry);
		list.findViewById(R.id.monthTextView).performClick();
		assertEquals(12, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1)).getAdapter().getCount());
	}

	// ------------------------------------------------------------------ helpers

	/** Logs in as parent1 and opens the ferry tab. */
	private static Activity ferryTab() {
		// Tab index 1 of the logged-in host activity is the ferry tab.
		Activity ferry = Host.tab(Host.login("parent1", "123456"), 1);
		assertTrue(ferry instanceof FerryMainActivity);
		return ferry;
	}

	private static Activity monthList(Activity ferry) {
		ferry.findViewById(R.id.btn_ferry_month_stat).performClick();
		Activity list = Host.follow(ferry);
		assertTrue(list instanceof FerryListActivity);
		return list;
	}

	/** Chooses the day's year and month in the pickers and taps its calendar cell. */
	private static void show(Activity ferry, Calendar day) {
		pick(ferry, R.id.text, String.valueOf(day.get(Calendar.YEAR)));
		pick(ferry, R.id.text2, String.valueOf(day.get(Calendar.MONTH) + 1));
		GridView grid = (GridView) ferry.findViewById(R.id.gvCalendar);
		CalendarView calendar = (CalendarView) grid.getAdapter();
		// Grid position is the month's first-day cell plus the day offset, for example start 3 and
		// day 31 give 33.
		int position = calendar.getStartPositon() + day.get(Calendar.DAY_OF_MONTH) - 1;
		// The view is built fresh from the adapter so the click carries the cell for that
		// position.
		grid.performItemClick(calendar.getView(position, null, grid), position, position);
	}

	/** Opens the picker behind the text and taps the option. */
	private static void pick(Activity ferry, int textId, String value) {
		ferry.findViewById(textId).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView options = (ListView) dialog.findViewById(R.id.listView1);
		for (int i = 0; i < options.getAdapter().getCount(); i++)
			if (value.equals(options.getAdapter().getItem(i))) {
				options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
				return;
			}
		// Fails loudly when the value is not offered, for example a year outside the picker's
		// range.
		throw new AssertionError("no option " + value);
	}

	/** A pick-up of parent1's kid at that time, as the kindergarten's device stores it. */
	private static void record(Calendar at, int type, String remark) {
		// Written straight into the server's state with no push, so the app only sees it on its
		// next request; the timestamp is in seconds and cast to int.
		TestApp.server.state.insert("pickups", new State.Row().set("kid", 501).set("parent", 1001).set("type", type)
				.set("temperature", 365).set("photo", "/files/seed/pickup_501_in.png").set("relationship", "妈妈")
				.set("remark", remark).set("timestamp", (int) (at.getTimeInMillis() / 1000)));
	}

	/** Whether home has stored the pick-up among today's records (its reply to the day request). */
	private static boolean storedToday(Activity activity, State.Row pickup) {
		// The day spans start to start + 86399, its last second; 10 is passed as the query's
		// limit.
		long start = TimeUtil.getDayStartTimespan();
		for (Object o : new FerryOperation(activity.getApplication()).queryByTimeRange(start, start + 86399, 10))
			if (((PickupRecord) o).pickupId == pickup.id() && ((PickupRecord) o).timestamp == pickup.i("timestamp"))
				return true;
		return false;
	}

	private static Calendar daysAgo(int days) {
		Calendar c = Calendar.getInstance();
		// Calendar.add carries across months and years, so daysAgo(2) on the 1st lands in the
		// previous month.
		c.add(Calendar.DAY_OF_MONTH, -days);
		return c;
	}

	private static String text(Activity activity, int id) {
		// The decor view lets the shared View overload search the whole window.
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Whether the image view shows a loaded picture (the seed's photos are 64 x 48). */
	private static boolean photo(Activity activity, int id) {
		Drawable d = ((ImageView) activity.findViewById(id)).getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 64;
	}
}
