/*
 * Handles pull gestures on the trends list. Pulling down sets loadMode 1 and asks for the page
 * from offset 0. Pulling up sets loadMode 0 and asks for the page starting at the smallest trend
 * id now listed. When offline, either gesture only ends the spinner, and pull-up also shows a
 * no-network toast.
 */
package com.solbelix.module.trends;

import com.solbelix.common.views.pulltorefresh.PullToRefreshBase;
import com.solbelix.core.NetworkUtil;
import com.solbelix.module.trends.model.Trends;

final class TrendsRefreshListener implements
		PullToRefreshBase.OnRefreshListener2 {

	final TrendsListActivity activity;

	TrendsRefreshListener(TrendsListActivity trendsListActivity) {
		activity = trendsListActivity;
	}

	@Override
	public final void onPullDownToRefresh(
			PullToRefreshBase pullToRefreshBase) {
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			activity.stopRefreshing();
		} else {
			activity.loadMode = 1;
			activity.requestPage(activity.targetUserId, 0, activity.pageSize);
		}
	}

	@Override
	public final void onPullUpToRefresh(
			PullToRefreshBase pullToRefreshBase) {
		activity.loadMode = 0;
		int loadOffset = 0;
		// For example, listed ids 30, 12 and 25 give loadOffset 12. An empty list leaves it at 0,
		// the same offset pull-down uses.
		for (int i = 0; i < activity.trendsList.size(); i++) {
			if (i == 0) {
				loadOffset = ((Trends) activity.trendsList.get(0)).getId();
			}
			if (loadOffset > ((Trends) activity.trendsList.get(i)).getId()) {
				loadOffset = ((Trends) activity.trendsList.get(i))
						.getId();
			}
		}
		activity.loadOffset = loadOffset;
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			activity.showToast("无网络，请稍后重试");
			activity.stopRefreshing();
		} else {
			activity.requestPage(activity.targetUserId, activity.loadOffset,
					activity.pageSize);
		}
	}
}
