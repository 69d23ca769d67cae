package com.analytics.agent;

import android.app.Activity;

/**
 * Stand-in for the analytics SDK's page tracker, which can't be had: it only logs what the app
 * reports.
 */
public final class PageViewTracker {

	public static void report(Activity activity) {
		android.util.Log.i("PageViewTracker", "report " + activity.getClass().getName());
	}
}
