/*
 * Moves a released header into the refreshing position. On a worker thread it lowers the header's
 * topMargin by 20 every 10 ms, publishing each value, until the next step would reach 0. It then
 * sets status to refreshing, publishes 0 and calls the refresh listener, still on that worker
 * thread. onProgressUpdate runs on the UI thread and applies each margin. Example: a margin of 50
 * publishes 30, then 10, then 0.
 */
package com.solbelix.module.home;

import android.os.AsyncTask;

final class RefreshTask extends AsyncTask {
	
	final RefreshableView refreshableView;
	
	RefreshTask(RefreshableView refreshableView) {
		this.refreshableView = refreshableView;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		// A margin of 20 or less publishes no steps and jumps straight to 0.
		int i = refreshableView.layoutParams.topMargin;
		while (true) {
			i -= 20;
			if (i <= 0) {
				break;
			}
			publishProgress(new Integer[] { Integer.valueOf(i) });
			refreshableView.sleep(10);
		}
		refreshableView.status = RefreshableView.STATUS_REFRESHING;
		// Publishing 0 after the status change lets updateHeader show the refreshing text as the
		// header settles fully in view.
		publishProgress(new Integer[] { Integer.valueOf(0) });
		if (refreshableView.refreshListener != null) {
			refreshableView.refreshListener.onRefresh();
		}
		return null;
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		// updateHeader only redraws when status differs from lastStatus, which onTouch maintains.
		refreshableView.updateHeader();
		refreshableView.layoutParams.topMargin = ((Integer) values[0]).intValue();
		refreshableView.headerView.setLayoutParams(refreshableView.layoutParams);
	}
}
