package com.solbelix.module.chat;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solbelix.common.utils.UIHelp;
import com.solbelix.module.chat.model.RecentContact;

/**
 * 列表项长按监听
 * 
 * @Description: 删除聊天记录
 */
final class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ChatHistoryListActivity activity;

	HistoryItemLongClickListener(ChatHistoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		RecentContact recentContact = (RecentContact) activity.historyList.get(position - ((ListView) parent).getHeaderViewsCount());
		if (recentContact.getUnreadCount() != 1) {
			UIHelp.showConfirmDialog(activity.getParent(), "您确定要删除该聊天记录吗?", new DeleteConfirmListener(this, recentContact));
		}
		// Only the long press that asks to delete is consumed, so no click follows it.
		return recentContact.getUnreadCount() != 1;
	}
}
