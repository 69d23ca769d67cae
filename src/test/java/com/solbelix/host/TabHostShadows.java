/*
 * Robolectric shadows that keep the real framework code for tab activities, activity groups and
 * tab hosts, plus two patched calls that those code paths reach. The four empty shadows declare no
 * methods, so their classes behave as the framework code does.
 */
package com.solbelix.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part that Android does and Robolectric does not: with these shadows the real
 * framework code of TabActivity, ActivityGroup and TabHost runs, so BossActivity's tabs start
 * their activities. robolectric.properties gives them to every test.
 */
public final class TabHostShadows {

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/**
	 * The class is named by string and isInAndroidSdk is false because it is looked up by name.
	 * Every intent is answered as not being a sandbox activity intent.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSandboxActivity {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/** Embedded activities answer their TabActivity as parent, as on a device. */
	@Implements(Activity.class)
	public static class ParentActivity extends ShadowActivity {
		@Implementation
		@Override
		protected Activity getParent() {
			// Robolectric's parent is preferred; without one, the framework's own mParent field is
			// read, which is set when an activity is attached under a parent.
			Activity parent = super.getParent();
			return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
		}
	}
}
