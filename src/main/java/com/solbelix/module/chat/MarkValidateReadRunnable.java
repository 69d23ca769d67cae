/*
 * Marks validation messages as read and passes on the new total unread count. It clears the unread
 * entries for peer 10001, broadcasts a history-list reload, recomputes and stores the total, then
 * posts the total to BossActivity's handler as message 86.
 */
package com.solbelix.module.chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.solbelix.UserDataHolder;
import com.solbelix.common.activity.BossActivity;
import com.solbelix.module.chat.db.UnreadCountDao;

/**
 * 标记验证消息已读
 */
final class MarkValidateReadRunnable implements Runnable {
    final ValidateListActivity activity;

    MarkValidateReadRunnable(ValidateListActivity validateListActivity) {
        activity = validateListActivity;
    }

    @Override
    public final void run() {
        UnreadCountDao.getInstance().deleteUnreadForPeer(
                UserDataHolder.getUserInfo().getUid(), 10001);

        // 发广播，从新加载历史列表中的数据
        activity.sendBroadcast(new Intent("com.solbelix.action.refreshHistoryChatList"));

        // 从数据库中获取总的未读消息数
        int unread = UnreadCountDao.getInstance().getTotalUnread(
                UserDataHolder.getUserInfo().getUid());

        // 更新总的未读消息数
        UnreadCountDao.getInstance().updateUnreadCount(UserDataHolder.getUserInfo().getUid(),
                1, unread);

        Handler handler = BossActivity.handler;
        Message msg = handler.obtainMessage(86);
        msg.obj = unread;
        // A zero delay only queues the message, which the handler processes later on its own
        // thread. BossActivity.handler must be non-null at this point.
        handler.sendMessageDelayed(msg, 0L);
    }
}
