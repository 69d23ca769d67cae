/*
 * Turns pull gestures on the article list into requests, setting the activity's refresh mode
 * before each one.
 */
package com.solbelix.module.article;

import com.solbelix.common.views.pulltorefresh.PullToRefreshBase;
import com.solbelix.core.NetworkUtil;
import com.solbelix.module.article.entity.ArticleEntity;

final class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final ArticleMainActivity activity;
	RefreshListener(ArticleMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase refreshView) {
		activity.refreshMode = 1;
		activity.requestArticles(0,activity.pageSize);
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.refreshMode = 0;
		// smallest article id currently shown
		int minId = 0;
		for(int m=0;m<activity.articles.size();m++){
			if (m==0){
				minId = ((ArticleEntity)activity.articles.get(0)).getId();
			}
			if (minId>((ArticleEntity)activity.articles.get(m)).getId()){
				minId = ((ArticleEntity)activity.articles.get(m)).getId();
			}
		}
		activity.oldestId = minId;
		// Offline, a toast is shown and the spinner ended without a request, though oldestId is
		// already updated.
		if(!NetworkUtil.isNetworkAvailable(activity)){
			activity.showToast("无网络，请稍后重试");
			activity.finishRefreshing();
			return;
		}
		activity.requestArticles(activity.oldestId,activity.pageSize);
	}
	
}
