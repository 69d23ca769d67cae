/*
 * Carries out the entry picked in a chat message's long-press menu. Copy puts the captured text on
 * the clipboard. Delete and resend both send the same local broadcast with action
 * "com.solbelix.messageservice", holding the picked label under "item", the serialized message
 * under "msg" and the long-click class name under "action", so a receiver tells them apart by the
 * "item" label.
 */
package com.solbelix.module.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 聊天消息-菜单-点击
 */
final class MessageMenuClickListener implements DialogInterface.OnClickListener {
    private final CharSequence[] items;
    private final String text;
    final ChatMessageLongClickListener owner;

    MessageMenuClickListener(ChatMessageLongClickListener listener, CharSequence[] items,
            String text) {
        owner = listener;
        this.items = items;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is an index into the same array the dialog shows. Entries are matched by label
        // text rather than by position, because the menu's length and order vary from message to
        // message.
        CharSequence item = items[which];
        // 复制
        if (ChatMessageLongClickListener.copyLabel.equals(item)) {
            owner.clipboardManager.setText(text);
        }
        // 删除
        else if (ChatMessageLongClickListener.deleteLabel.equals(item)) {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager
                    .getInstance(owner.context);
            Intent intent = new Intent("com.solbelix.messageservice");
            intent.putExtra("item", item);
            Bundle bundle = new Bundle();
            bundle.putSerializable("msg", owner.message);
            intent.putExtras(bundle);
            intent.putExtra("action", ChatMessageLongClickListener.class.getName());
            // LocalBroadcastManager delivers only to receivers registered with it in this process.
            broadcastManager.sendBroadcast(intent);
        }
        // 重发
        else if (ChatMessageLongClickListener.resendLabel.equals(item)) {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager
                    .getInstance(owner.context);
            Intent intent = new Intent("com.solbelix.messageservice");
            intent.putExtra("item", item);
            Bundle bundle = new Bundle();
            bundle.putSerializable("msg", owner.message);
            intent.putExtras(bundle);
            intent.putExtra("action", ChatMessageLongClickListener.class.getName());
            broadcastManager.sendBroadcast(intent);
        }
    }
}
