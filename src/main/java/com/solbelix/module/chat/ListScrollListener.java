package com.solbelix.module.chat;

import android.widget.AbsListView;

/**
 * ListView滚动监听
 */
final class ListScrollListener implements AbsListView.OnScrollListener {
	final ChatBaseActivity activity;

	ListScrollListener(ChatBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.sendLayout.hideInputAndMenu();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
