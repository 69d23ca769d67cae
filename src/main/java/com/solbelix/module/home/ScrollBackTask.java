/*
 * Slides the header back until it is hidden. The worker thread lowers topMargin by 20 every 10 ms
 * and publishes each value, then returns hiddenMargin once the next step would reach it.
 * onPostExecute applies that final margin on the UI thread and sets status to normal. Example:
 * with hiddenMargin -100 and margin 0, it publishes -20, -40, -60 and -80 and ends at -100.
 */
package com.solbelix.module.home;

import android.os.AsyncTask;

final class ScrollBackTask extends AsyncTask {
	final RefreshableView refreshableView;
	ScrollBackTask(RefreshableView refreshableView) {
		this.refreshableView = refreshableView;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		int i = refreshableView.layoutParams.topMargin;
		while (true) {
			i -= 20;
			if (i <= refreshableView.hiddenMargin) {
				// Returning hiddenMargin, rather than the last stepped value, makes the header end
				// exactly hidden even when the steps overshoot.
				return Integer.valueOf(refreshableView.hiddenMargin);
			}
			publishProgress(new Integer[] { Integer.valueOf(i) });
			refreshableView.sleep(10);
		}
	}

	@Override
	protected final void onPostExecute(Object topMargin) {
		refreshableView.layoutParams.topMargin = ((Integer) topMargin).intValue();
		refreshableView.headerView.setLayoutParams(refreshableView.layoutParams);
		// Status becomes normal only after the header is hidden, so during the slide it keeps its
		// earlier value.
		refreshableView.status = RefreshableView.STATUS_NORMAL;
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		refreshableView.layoutParams.topMargin = ((Integer) values[0]).intValue();
		refreshableView.headerView.setLayoutParams(refreshableView.layoutParams);
	}
}
