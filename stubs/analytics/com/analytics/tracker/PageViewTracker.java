package com.analytics.tracker;

/**
 * Stand-in for the analytics SDK's error tracker, which can't be had: it only logs what the app
 * reports.
 */
public final class PageViewTracker {

	public static void reportError(String error) {
		android.util.Log.e("PageViewTracker", error);
	}
}
