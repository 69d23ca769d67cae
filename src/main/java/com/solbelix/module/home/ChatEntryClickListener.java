/*
 * List item handler that ignores which row was tapped. It clears a positive trends count (stored
 * unread count, handler message 81 and activity counter) and then switches to tab 2, with no
 * chatEnabled check, unlike ChatClickListener.
 */
package com.solbelix.module.home;

import android.view.View;
import android.widget.AdapterView;

import com.solbelix.UserDataHolder;
import com.solbelix.module.chat.db.UnreadCountDao;

final class ChatEntryClickListener implements AdapterView.OnItemClickListener {
	
	final HomeActivity activity;
	
	ChatEntryClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int pos, long id) {
		// A count of zero or less skips the database update and the message but still switches the
		// tab.
		if (activity.trendsCount > 0) {
			UnreadCountDao.getInstance().updateUnreadCount(
					UserDataHolder.getUserInfo().getUid(), 3, 0);
			HomeActivity.sendHandlerMessage(81, 0);
			activity.trendsCount = 0;
		}
		// 打开班级动态 Tab
		activity.changeTab(2, true);
	}
}
