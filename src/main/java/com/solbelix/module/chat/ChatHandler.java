/*
 * Routes messages posted to the chat screen: what codes 1 and 2 pass the text of the message
 * object to the upload-result handler, and any other code refreshes the list adapter.
 */
package com.solbelix.module.chat;

import android.os.Handler;
import android.os.Message;

/**
 * 对话-处理器
 */
final class ChatHandler extends Handler {
    final ChatBaseActivity activity;

    ChatHandler(ChatBaseActivity chatBaseActivity) {
        activity = chatBaseActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
            case 2:
                // msg.obj must be non-null here, or toString throws.
                ChatBaseActivity.onUploadResult(this.activity, msg.obj.toString());
                break;
            default:
                this.activity.refreshAdapter();
                break;
        }
    }
}
