/*
 * Ends the refresh state of the activity's pull-to-refresh list; stopRefreshing posts it with a
 * 300 ms delay.
 */
package com.solbelix.module.trends;

final class TrendsRefreshCompleteRunnable implements Runnable {
	final TrendsListActivity activity;

	TrendsRefreshCompleteRunnable(TrendsListActivity trendsListActivity) {
		activity = trendsListActivity;
	}

	@Override
	public final void run() {
		activity.pullToRefreshView.onRefreshComplete();
	}
}
