package com.solbelix.module.chat;

final class ScrollToLastRunnable implements Runnable {
	final ChatBaseActivity activity;

	ScrollToLastRunnable(ChatBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.setSelection(activity.listView.getAdapter().getCount() - 1);
	}
}
