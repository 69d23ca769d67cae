package com.solbelix.module.chat;

final class RefreshCompleteRunnable implements Runnable {
	final ChatHistoryListActivity activity;

	RefreshCompleteRunnable(ChatHistoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshListView.onRefreshComplete();
	}
}
