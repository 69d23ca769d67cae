/*
 * Pull-to-refresh callbacks for the notice list that set the activity's refreshMode and then
 * request a page of pageSize notices.
 */
package com.solbelix.module.notice;

import com.solbelix.common.views.pulltorefresh.PullToRefreshBase;
import com.solbelix.common.views.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.solbelix.core.NetworkUtil;
import com.solbelix.module.notice.entity.NoticeEntity;

final class RefreshListener implements OnRefreshListener2{
	final NoticeMainActivity activity;
	RefreshListener(NoticeMainActivity activity) {
		this.activity=activity;
	}
	@Override
	public final void onPullDownToRefresh(PullToRefreshBase refreshView) {
		activity.refreshMode = 1;
		activity.requestNotices(0, activity.pageSize);
	}
	
	@Override
	public final void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.refreshMode = 0;
		int tmpMinId = 0;
		// Finds the smallest id among the loaded notices: ids 12, 9, 15 give 9, and an empty list
		// leaves 0. That value becomes the start sequence of the request.
		for (int i = 0; i < activity.notices.size(); i++) {
			if (i == 0) {
				tmpMinId = ((NoticeEntity) activity.notices.get(0)).getId();
			}
			if (tmpMinId > ((NoticeEntity) activity.notices.get(i)).getId()) {
				tmpMinId = ((NoticeEntity) activity.notices.get(i)).getId();
			}
		}
		activity.minId = tmpMinId;
		if (NetworkUtil.isNetworkAvailable(activity)) {
			activity.requestNotices(activity.minId, activity.pageSize);
		} else {
			activity.showToast("无网络，请稍后重试");
			activity.finishRefresh();
		}
	}

}
