/*
 * Scroll listener for the trends list. Every scroll-state change, including the list coming to
 * rest, hides the comment box and the soft keyboard; onScroll does nothing.
 */
package com.solbelix.module.trends;

import android.widget.AbsListView;

final class TrendsScrollListener implements AbsListView.OnScrollListener {
	final TrendsListActivity activity;

	TrendsScrollListener(TrendsListActivity trendsListActivity) {
		activity = trendsListActivity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
		activity.toggleCommentBox(false);
	}
}
