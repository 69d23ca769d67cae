package com.solbelix.module.chat;

import android.text.format.DateUtils;

import com.solbelix.common.views.pulltorefresh.PullToRefreshBase;

/**
 * 下拉刷新
 */
final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final ChatBaseActivity activity;

	PullRefreshListener(ChatBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		new LoadHistoryTask(activity).execute(new Boolean[]{true});
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}
}
