/*
 * Runnable posted by stopRefreshing. It ends the pull-to-refresh animation once its 300 ms delay
 * has passed.
 */
package com.solbelix.module.homework;

final class RefreshCompleteTask implements Runnable {
	final HomeworkActivity activity;

	RefreshCompleteTask(HomeworkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.refreshListView.onRefreshComplete();
	}
}
