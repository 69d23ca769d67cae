/*
 * Passes input from the send bar to the chat activity. Text is split into pieces of at most 5000
 * characters, sent one after another, and a voice path is posted to the UI thread as a
 * VoiceSendTask.
 */
package com.solbelix.module.chat;

import com.solbelix.common.views.MySendLayout.OnSendListener;

final class ChatSendListener implements OnSendListener {
    final ChatBaseActivity activity;

    ChatSendListener(ChatBaseActivity chatBaseActivity) {
        activity = chatBaseActivity;
    }

    @Override
    public final void sendText(String content) {
        int messageSize = 5000;
        // count is the length divided by 5000, rounded up. For 12000 characters, 2 plus 1 for the
        // remainder gives 3 pieces: [0,5000), [5000,10000) and [10000,12000). Empty text gives 0,
        // and nothing is sent.
        int count = content.length() / messageSize;
        if (content.length() % messageSize != 0) {
            count++;
        }

        for (int i = 0; i < count; i++) {
            String text = "";
            if (count == 1) {
                text = content;
                activity.sendTextMessage(text, false);
            } else if (count > i + 1) {
                text = content.substring(i * messageSize, (i + 1) * messageSize);
                activity.sendTextMessage(text, false);
            } else {
                text = content.substring(i * messageSize);
                activity.sendTextMessage(text, false);
            }
        }
    }

    @Override
    public final void sendVoice(String path) {
        activity.runOnUiThread(new VoiceSendTask(this, path));
    }
}
