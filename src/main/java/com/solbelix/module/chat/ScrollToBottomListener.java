package com.solbelix.module.chat;

import com.solbelix.common.views.MySendLayout;

/**
 * 滚动到列表底部监听
 */
final class ScrollToBottomListener implements MySendLayout.OnActionListener {
	final ChatBaseActivity activity;

	ScrollToBottomListener(ChatBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void scrollToBottom() {
		activity.scrollToBottom();
	}
}
