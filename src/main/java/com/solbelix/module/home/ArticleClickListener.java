/*
 * Click handler for the article entry on HomeActivity. When articleEnabled is 1, it clears any
 * pending unread article count in three places: the stored count for the current user, a handler
 * message and the activity's own counter. It then opens ArticleMainActivity with empty extras;
 * otherwise it shows the service-not-opened prompt.
 */
package com.solbelix.module.home;

import android.view.View;

import com.solbelix.AppConfigFlags;
import com.solbelix.UserDataHolder;
import com.solbelix.module.article.ArticleMainActivity;
import com.solbelix.module.chat.db.UnreadCountDao;

import java.util.HashMap;

final class ArticleClickListener implements View.OnClickListener {
	
	final HomeActivity activity;
	
	ArticleClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		if (AppConfigFlags.articleEnabled == 1) {
			// The reset runs only for a positive count, so later clicks skip the database write
			// and the message.
			if (activity.articleCount > 0) {
				UnreadCountDao.getInstance().updateUnreadCount(
						UserDataHolder.getUserInfo().getUid(), 6, 0);
				HomeActivity.sendHandlerMessage(87, 0);
				activity.articleCount = 0;
			}
			HashMap<String, String> hashMap = new HashMap<String, String>();
			activity.startActivity(ArticleMainActivity.class, hashMap);
		} else {
			activity.showServiceNotOpened();
		}
	}
}
