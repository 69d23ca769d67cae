/*
 * Forwards the indicator's last-page slide callback to GuideActivity.start(), so swiping past the
 * final page leaves the guide.
 */
package com.solbelix.common.activity;

import com.solbelix.common.views.indicator.CirclePageIndicator.LastPageSlidingListener;

public class GuideLastPageSlidingListener implements LastPageSlidingListener {
	final GuideActivity activity;

	public GuideLastPageSlidingListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastPageSlidding() {
		activity.start();
	}

}
