package com.solbelix.module.chat;

import com.solbelix.common.views.pulltorefresh.PullToRefreshBase;

/**
 * 下拉刷新监听
 * 
 * @Description: 刷新聊天列表
 */
final class HistoryRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final ChatHistoryListActivity activity;

	HistoryRefreshListener(ChatHistoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Do work to refresh the list here.
		activity.loadHistory(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.onRefreshDone();
	}
}
