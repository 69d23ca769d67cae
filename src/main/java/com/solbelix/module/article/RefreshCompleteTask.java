/*
 * Ends the list's refresh animation once finishRefreshing's 300 ms delay has passed.
 */
package com.solbelix.module.article;

final class RefreshCompleteTask implements Runnable {
	final ArticleMainActivity activity;
	RefreshCompleteTask(ArticleMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.refreshListView.onRefreshComplete();
	}
}
