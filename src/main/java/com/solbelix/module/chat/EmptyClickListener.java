package com.solbelix.module.chat;

import android.view.View;

/**
 * 点击空处理
 */
final class EmptyClickListener implements View.OnClickListener {
	final ChatSingleActivity activity;

	EmptyClickListener(ChatSingleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
