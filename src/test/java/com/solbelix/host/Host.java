/*
 * Test helpers that act as the user and the device around Robolectric activities. waitFor advances
 * the paused main looper in 50 ms steps while real time passes, so replies made on other threads
 * get delivered. peek and follow look for an activity started by a given activity or by its
 * application, and launch builds that activity through setup(). login, leaveGuide and tab drive
 * the real widgets and then rely on these helpers. texts walks a view tree to read what is shown.
 */
package com.solbelix.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solbelix.MyApplication;
import com.solbelix.R;
import com.solbelix.common.activity.LoginActivity;
import com.solbelix.common.views.indicator.CirclePageIndicator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What a user and the device do between screens: wait for replies, follow started activities, read texts. */
public final class Host {

	private Host() {
	}

	/** Runs the main looper until the condition holds (replies come from the server's threads). */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		// The deadline is in wall-clock time; idleFor moves only the looper's own clock, so each
		// pass adds 50 ms of looper time and at least 20 ms of real time.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean())
				return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a failure, without checking the condition again.
				return false;
			}
		}
		// One last check after the deadline, so a condition that became true during the final
		// sleep still counts.
		return condition.getAsBoolean();
	}

	/** The activity that the given one started last, created and resumed as Android would. */
	public static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Starts made through the application context are recorded on the application's shadow, so
		// that shadow is checked second. Each call removes the intent it returns, so a second
		// follow gets the next start or null.
		if (next == null)
			next = shadowOf(from.getApplication()).getNextStartedActivity();
		return next == null ? null : launch(next);
	}

	/** Whether the activity (or the application) has started another one that is not followed yet. */
	public static boolean peek(Activity from) {
		// Peeking leaves the intent queued, so this can be polled inside waitFor before follow
		// takes it.
		return shadowOf(from).peekNextStartedActivity() != null
				|| shadowOf(from.getApplication()).peekNextStartedActivity() != null;
	}

	/** A user's swipe past the guide's last page, as the pager reports it to its indicator. */
	public static Activity leaveGuide(Activity guide) {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePage);
		CirclePageIndicator indicator = (CirclePageIndicator) guide.findViewById(R.id.guidePageIndicator);
		// The pager is put on its last page first, so the drag-then-idle report happens there;
		// follow then takes whatever the guide started in response.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
		indicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
		return follow(guide);
	}

	@SuppressWarnings("unchecked")
	public static Activity launch(Intent intent) {
		try {
			// The intent has to name its component explicitly; the activity class is loaded from
			// that name.
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup() creates, starts and resumes the activity and makes it visible.
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Logs in through the login screen as a user would and returns the main screen (BossActivity)
	 * with its first tab, or the login screen itself when no main screen was opened. The finished
	 * login screen is destroyed, as Android destroys it.
	 */
	public static Activity login(String account, String password) {
		// The condition holds at once, so nothing extra is waited for after the tap.
		return login(account, password, () -> true);
	}

	/**
	 * As above, but after the login tap nothing runs on the main looper until afterTap holds, as
	 * when the service's threads are quicker than the main thread; an AssertionError when it does
	 * not hold within 10 s.
	 */
	public static Activity login(String account, String password, BooleanSupplier afterTap) {
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		Activity login = controller.get();
		((EditText) login.findViewById(R.id.login_account)).setText(account);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_login).performClick();
		// Polls without running the main looper: 500 tries of 20 ms cap the wait at about 10 s
		// before the AssertionError.
		for (int i = 0; !afterTap.getAsBoolean(); i++) {
			if (i == 500)
				throw new AssertionError("not done before the main looper ran");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// peek is polled instead of follow, so the started intent stays queued for follow below.
		if (!waitFor(() -> peek(login), 10000))
			return login;
		Activity boss = follow(login);
		// Only a finishing login screen is taken through pause, stop and destroy; one that stays
		// open keeps running.
		if (login.isFinishing())
			controller.pause().stop().destroy();
		// The condition never holds, so this runs the main looper for a full second before the
		// main screen is handed back.
		waitFor(() -> false, 1000);
		return boss;
	}

	/** Switches the main screen to a tab as the bottom bar does, and returns the tab's activity. */
	public static Activity tab(Activity boss, int index) {
		// Switches through the application's static tab host rather than a click, then gives the
		// looper 500 ms so the tab's activity exists before it is read.
		MyApplication.tabHost.setCurrentTab(index);
		waitFor(() -> false, 500);
		return ((ActivityGroup) boss).getCurrentActivity();
	}

	/** The visible texts of a view tree, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A view that is not VISIBLE drops its whole subtree, including any visible children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Empty texts are skipped, so blank labels never appear as entries.
			if (text != null && text.length() > 0)
				out.add(text.toString());
		}
		// Depth-first, children in index order, so a parent's own text comes before its
		// children's.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}

	public static List<String> texts(Activity activity) {
		// Starting at the decor view also takes in views of the window that lie outside the
		// content layout.
		return texts(activity.getWindow().getDecorView());
	}
}
