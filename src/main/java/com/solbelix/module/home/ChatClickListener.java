/*
 * Click handler for the class trends entry. When chatEnabled is 1, it clears the pending trends
 * count (stored unread count, handler message 81 and activity counter) and switches to tab 2;
 * otherwise it shows the service-not-opened prompt.
 */
package com.solbelix.module.home;

import android.view.View;

import com.solbelix.AppConfigFlags;
import com.solbelix.UserDataHolder;
import com.solbelix.module.chat.db.UnreadCountDao;

final class ChatClickListener implements View.OnClickListener {
	
	final HomeActivity activity;
	
	ChatClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		if (AppConfigFlags.chatEnabled == 1) {
			// The same reset-then-switch steps appear in ChatEntryClickListener and
			// ChatItemClickListener, so a change here likely belongs there too.
			if (activity.trendsCount > 0) {
				UnreadCountDao.getInstance().updateUnreadCount(
						UserDataHolder.getUserInfo().getUid(), 3, 0);
				HomeActivity.sendHandlerMessage(81, 0);
				activity.trendsCount = 0;
			}
			// 打开班级动态 Tab
			activity.changeTab(2, true);
		} else {
			activity.showServiceNotOpened();
		}
	}
}
