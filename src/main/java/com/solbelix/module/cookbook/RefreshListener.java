/*
 * Pull-to-refresh callbacks for the cookbook list. Each one sets the activity's requestMode before
 * requesting, so the reply handler knows whether to replace or extend the list.
 */
package com.solbelix.module.cookbook;

import com.solbelix.common.views.pulltorefresh.PullToRefreshBase;
import com.solbelix.common.views.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.solbelix.core.NetworkUtil;
import com.solbelix.module.cookbook.entity.CookbookEntity;

/**
 * 下拉刷新监听器
 * 处理下拉刷新和上拉加载更多
 */
final class RefreshListener implements OnRefreshListener2 {
	/** 主Activity的引用 */
	final CookbookMainActivity activity;
	
	RefreshListener(CookbookMainActivity activity) {
		this.activity = activity;
	}
	
	/** 下拉刷新：重新加载最新数据 */
	@Override
	public final void onPullDownToRefresh(PullToRefreshBase refreshView) {
		activity.requestMode = 1;
		// Always restarts from 0, and the mode of 1 makes the reply replace the whole list.
		activity.requestPage(0, activity.pageSize);
	}

	/** 上拉加载：加载更多数据 */
	@Override
	public final void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.requestMode = 0;
		// Example: ids [12, 9, 15] give 9, which becomes the start of the next page. An empty list
		// leaves 0, the same start a pull-down uses.
		int minId = 0;
		
		// 找出当前列表中最小的食谱ID
		for (int ix = 0; ix < activity.cookbookItems.size(); ix++) {
			if (ix == 0) {
				minId = ((CookbookEntity) activity.cookbookItems.get(0)).getId();
			}
			if (minId > ((CookbookEntity) activity.cookbookItems.get(ix)).getId()) {
				minId = ((CookbookEntity) activity.cookbookItems.get(ix)).getId();
			}
		}
		// Stored on the activity, then passed to requestPage as startSeq below.
		activity.minId = minId;

		if (!NetworkUtil.isNetworkAvailable(activity)) {
			activity.showToast("无网络，请稍后重试");
			activity.finishRefresh();
		} else {
			// 以最小ID为起点请求数据
			activity.requestPage(activity.minId, activity.pageSize);
		}
	}
}
