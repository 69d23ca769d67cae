/*
 * Turns pull gestures into page requests. Pulling down sets pullDirection 1 and asks for the first
 * page. Pulling up sets 0 and asks from the smallest entry id now in items.
 */
package com.solbelix.module.homework;

import android.widget.ListView;

import com.solbelix.common.views.pulltorefresh.PullToRefreshBase;
import com.solbelix.common.views.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.solbelix.core.NetworkUtil;

final class RefreshListener implements OnRefreshListener2<ListView> {
	final HomeworkActivity activity;

	RefreshListener(HomeworkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pullDirection = 1;
		activity.requestPage(0, activity.pageSize);
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pullDirection = 0;
		// Finds the smallest id in items. For example, ids 42, 17 and 30 give 17, and an empty
		// list keeps 0.
		int offset = 0;
		for (int i = 0; i < activity.items.size(); i++) {
			if (i == 0)
				offset = activity.items.get(0).getId();
			if (offset > activity.items.get(i).getId())
				offset = activity.items.get(i).getId();
		}
		activity.offset = offset;
		// With no network, the pull ends right away and no request is sent.
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			activity.showToast("无网络，请稍后重试");
			activity.stopRefreshing();
		} else {
			activity.requestPage(activity.offset, activity.pageSize);
		}
	}
}
