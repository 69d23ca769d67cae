/*
 * Closes the comment box and keyboard on every scroll-state change, so an open reply box closes
 * once the user scrolls. Per-frame scroll callbacks are ignored.
 */
package com.solbelix.module.homework;

import android.widget.AbsListView;

final class ScrollListener implements AbsListView.OnScrollListener {
	final HomeworkActivity activity;

	ScrollListener(HomeworkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.setCommentBoxVisible(false);
	}
}
