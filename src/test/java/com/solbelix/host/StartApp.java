/*
 * Walks the app from its launcher activity the way a device would, for at most eight screens.
 * After each screen it waits until that screen finishes or starts another, then follows the start.
 * When nothing is started, it swipes past the guide or, when an account property is given, logs
 * in. show records each screen, prints its class, its current tab and its visible texts, and draws
 * the window into a 480 by 800 PNG.
 */
package com.solbelix.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solbelix.R;
import com.solbelix.common.activity.GuideActivity;
import com.solbelix.common.activity.LoginActivity;
import com.solbelix.common.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the replacement server with its seed and the app as Android would
 * start it, from the launcher StartActivity through the screens it opens. Given -Daccount= and
 * -Dpassword=, it types them into the login screen. Each screen's activity and visible texts are
 * printed and a PNG of it is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * Every screen in the order shown; its size numbers the printed screens and the PNG files and
	 * caps the walk.
	 */
	private final List<Activity> shown = new ArrayList<Activity>();

	@Test
	public void start() throws Exception {
		Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
		show(screen);
		// The cap of eight also ends a chain of screens that keep starting one another.
		while (screen != null && shown.size() < 8) {
			final Activity from = screen;
			// A screen that finishes without starting anything ends the wait early too; follow
			// then returns null.
			Host.waitFor(() -> from.isFinishing() || Host.peek(from), 5000);
			Activity next = Host.follow(from);
			if (next == null) {
				// Only the guide and the login screen get a scripted action; any other dead end
				// stops the walk.
				if (from instanceof GuideActivity)
					next = Host.leaveGuide((GuideActivity) from);
				else if (from instanceof LoginActivity && System.getProperty("account") != null)
					next = login((LoginActivity) from);
				if (next == null)
					break;
			}
			screen = next;
			show(screen);
		}
	}

	private Activity login(LoginActivity activity) {
		((EditText) activity.findViewById(R.id.login_account)).setText(System.getProperty("account"));
		((EditText) activity.findViewById(R.id.login_password)).setText(System.getProperty("password", ""));
		// Shown before the tap, so the filled-in form is recorded as a screen of its own and takes
		// a number.
		show(activity);
		((Button) activity.findViewById(R.id.login_login)).performClick();
		Host.waitFor(() -> Host.peek(activity), 10000);
		// Follows even when the wait timed out; the resulting null ends the walk.
		return Host.follow(activity);
	}

	private void show(Activity activity) {
		shown.add(activity);
		// Read before the wait, so the tab printed is the one current when the screen arrived.
		Activity inner = activity instanceof ActivityGroup ? ((ActivityGroup) activity).getCurrentActivity() : null;
		// 1.5 s of looper time lets replies fill the screen before its texts are read.
		Host.waitFor(() -> false, 1500);
		System.out.println("== screen " + shown.size() + ": " + activity.getClass().getSimpleName()
				+ (inner != null ? " / tab " + inner.getClass().getSimpleName() : ""));
		for (String text : Host.texts(activity))
			System.out.println("   " + text);
		try {
			View root = activity.getWindow().getDecorView();
			// Measured and laid out at a fixed 480 by 800, so the picture does not depend on the
			// screen size Robolectric configures.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File dir = new File("target/screens");
			dir.mkdirs();
			File png = new File(dir, shown.size() + "-" + activity.getClass().getSimpleName() + ".png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("   saved " + png);
		} catch (Exception e) {
			System.out.println("   no picture: " + e);
		}
	}
}
