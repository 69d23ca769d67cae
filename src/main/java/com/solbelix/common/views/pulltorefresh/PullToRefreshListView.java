/*
 * Supplies a ListView as the refreshable child and reports when it is scrolled fully to its top or
 * bottom, which PullToRefreshBase checks before treating a vertical move as a pull.
 */
package com.solbelix.common.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 可下拉/上拉刷新的 ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		// android.R.id.list is the id that ListActivity and ListFragment look up.
		listView.setId(android.R.id.list);
		return listView;
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView listView = getRefreshableView();
		// An empty list counts as being at both edges, so pulls work with no data.
		if (listView.getCount() == 0) {
			return true;
		}
		if (listView.getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = listView.getChildAt(0);
		// At the top only when item 0 is visible and its top has not scrolled above the top
		// padding. The end check mirrors this with the last item's bottom against the height minus
		// the bottom padding.
		return first == null || first.getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView listView = getRefreshableView();
		int count = listView.getCount();
		if (count == 0) {
			return true;
		}
		if (listView.getLastVisiblePosition() < count - 1) {
			return false;
		}
		View last = listView.getChildAt(listView.getChildCount() - 1);
		return last == null || last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}
}
