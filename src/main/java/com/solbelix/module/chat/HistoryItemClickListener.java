package com.solbelix.module.chat;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solbelix.module.chat.model.RecentContact;

import java.util.HashMap;

/**
 * 列表项点击监听
 */
final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final ChatHistoryListActivity activity;

	HistoryItemClickListener(ChatHistoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		RecentContact recentContact = (RecentContact) activity.historyList.get(position - ((ListView) parent).getHeaderViewsCount());
		if (recentContact.getUnreadCount() == 1) {
			HashMap<String, String> param = new HashMap<String, String>();
			activity.startActivity(ValidateListActivity.class, param);
		} else {
			activity.openChat(recentContact);
		}
	}
}
