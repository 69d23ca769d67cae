package com.solbelix.module.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solbelix.common.utils.Log;

public class HistoryChatReceiver extends BroadcastReceiver {
	final ChatHistoryListActivity activity;
	public HistoryChatReceiver(ChatHistoryListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v(">>>有新消息HistoryChatReceiver");
		activity.loadHistory(true);
	}
}
