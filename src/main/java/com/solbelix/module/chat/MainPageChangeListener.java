package com.solbelix.module.chat;

import com.solbelix.R;
import com.solbelix.common.views.LimitViewPager;

/**
 * 主页面page change listener
 * 
 * @Description: 会话列表 和 通讯录
 */
final class MainPageChangeListener implements LimitViewPager.OnPageChangeListener {
	final ChatMainActivity activity;

	MainPageChangeListener(ChatMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		switch (index) {
		case 0:
			if (activity.currentPage == 1) {
				activity.tabBar.setBackgroundResource(R.drawable.solbelix_widget_chat_left_top_bg);
			}
			break;
		case 1:
			if (activity.currentPage == 0) {
				activity.tabBar.setBackgroundResource(R.drawable.solbelix_widget_chat_right_top_bg);
			}
			break;
		}
		activity.currentPage = index;
	}
}
