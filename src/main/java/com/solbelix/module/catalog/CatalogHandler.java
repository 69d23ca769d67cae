package com.solbelix.module.catalog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solbelix.UserDataHolder;
import com.solbelix.common.activity.BossActivity;
import com.solbelix.module.chat.db.UnreadCountDao;

/**
 * Badges of the catalog entries: 88 通知, 89 亲子功课, 90 食谱, 91 课程, 92 资讯, obj = count.
 * A count of 0 marks the module read and has the tab (BossActivity 87) show the count still unread.
 * Other codes are ignored.
 */
final class CatalogHandler extends Handler {
	CatalogHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public final void handleMessage(Message msg) {
		int index = CatalogMainActivity.indexOf(msg.what);
		if (index >= 0) {
			int count = (Integer) msg.obj;
			if (count == 0) {
				int uid = UserDataHolder.getUserInfo().getUid();
				UnreadCountDao.getInstance().updateUnreadCount(uid, CatalogMainActivity.TYPES[index], 0);
				Message tabMsg = BossActivity.handler.obtainMessage(87);
				tabMsg.obj = 0;
				BossActivity.handler.sendMessageDelayed(tabMsg, 0);
			}
			if (CatalogMainActivity.current != null) {
				CatalogMainActivity.current.showBadge(index, count);
			}
		}
		super.handleMessage(msg);
	}
}
