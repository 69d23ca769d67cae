/*
 * Bottom counterpart of the list header view: it reuses the parent's height handling, pins its
 * child to its own top-left corner, and when its height changes scrolls the list to its last item.
 */
package com.solbelix.common.views;

import android.content.Context;
import android.view.View;

public class ListBottomView extends ListHeaderView {
	public ListBottomView(Context context, RefreshableListView listView) {
		super(context, listView);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View childView = getChildView();
		if (childView != null) {
			childView.layout(0, 0, childView.getMeasuredWidth(),
					childView.getMeasuredHeight());
		}
	}

	public void setBottomHeight(int h) {
		setHeaderHeight(h);
		// 滚动到列表最后一项
		mListView.setSelection(mListView.getAdapter().getCount() - 1);
	}

	@Override
	public void setHeaderHeight(int h) {
		super.setHeaderHeight(h);
	}
}
