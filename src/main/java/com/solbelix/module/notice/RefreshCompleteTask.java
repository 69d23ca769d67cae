/*
 * Runnable posted by finishRefresh that tells the activity's pull-to-refresh list its refresh is
 * complete.
 */
package com.solbelix.module.notice;

final class RefreshCompleteTask implements Runnable{
	
	final NoticeMainActivity activity;
	RefreshCompleteTask(NoticeMainActivity activity) {
		this.activity=activity;
	}
	@Override
	public final void run() {
		activity.refreshListView.onRefreshComplete();
	}
}
