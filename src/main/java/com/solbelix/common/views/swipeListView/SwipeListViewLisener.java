/*
 * Receives the tap, left swipe, right swipe and first-scroll events that SwipeListView detects.
 */
package com.solbelix.common.views.swipeListView;

import android.view.View;

public interface SwipeListViewLisener {
	void onItemClick(int position, View v);
	
	void onRightSliding(int position, View v);

	void onLeftSliding(int position, View v);

	void onFirstScrolling();
}
