package com.solbelix.module.chat;

import android.os.AsyncTask;

import java.util.List;

/**
 * 刷新聊天记录
 */
final class LoadHistoryTask extends AsyncTask<Object, Object, Object> {
	private final ChatBaseActivity activity;
	List messages;
	boolean refresh;

	LoadHistoryTask(ChatBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		messages = activity.getMessageList();
		refresh = (Boolean) params[0];
		return messages.size();
	}

	@Override
	protected void onPostExecute(Object result) {
		activity.onMessagesLoaded(messages, refresh);
	}
}
