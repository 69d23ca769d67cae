/*
 * Delayed task that CookbookMainActivity.finishRefresh posts 300 ms later to end the
 * pull-to-refresh animation on the activity's list.
 */
package com.solbelix.module.cookbook;

/** 刷新完成的Runnable，用于延迟调用 */
final class RefreshCompleteRunnable implements Runnable {
	/** 主Activity的引用 */
	final CookbookMainActivity activity;
	
	RefreshCompleteRunnable(CookbookMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		activity.refreshList.onRefreshComplete();
	}
}
