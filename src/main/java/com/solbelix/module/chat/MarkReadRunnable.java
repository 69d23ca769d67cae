package com.solbelix.module.chat;

import android.content.Intent;
import android.os.Message;

import com.solbelix.UserDataHolder;
import com.solbelix.common.activity.BossActivity;
import com.solbelix.module.chat.db.UnreadCountDao;

/**
 * 移除消息数目标记Runnable
 */
final class MarkReadRunnable implements Runnable {
	final ChatSingleActivity activity;

	MarkReadRunnable(ChatSingleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		///移除单个记录
		UnreadCountDao.getInstance().deleteUnreadForPeer(UserDataHolder.getUserInfo().getUid(), activity.toUserId);
		activity.sendBroadcast(new Intent("com.solbelix.action.refreshHistoryChatList"));
		//重新计算未读数量
		int count = UnreadCountDao.getInstance().getTotalUnread(UserDataHolder.getUserInfo().getUid());
		UnreadCountDao.getInstance().updateUnreadCount(UserDataHolder.getUserInfo().getUid(), 1, count);//保存
		//更新红点数量
		Message msg =	BossActivity.handler.obtainMessage(86);
		msg.obj = count;
		BossActivity.handler.sendMessageDelayed(msg, 0);
	}
}
