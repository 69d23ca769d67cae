/*
 * Shows an operation menu when a chat message is long-pressed and hands the choice to
 * MessageMenuClickListener, together with the text taken from the pressed view's tag. The entries
 * depend on the message: copy appears only for ack flag 0, resend only for send state 2, and
 * delete every time.
 */
package com.solbelix.module.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.solbelix.common.utils.Log;
import com.solbelix.module.chat.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageLongClickListener implements View.OnLongClickListener {
    /**
     * These labels are shown in the menu and also compared by MessageMenuClickListener to tell
     * which entry was picked, so both uses must keep the same values.
     */
    public static final CharSequence copyLabel = "复制";
    public static final CharSequence deleteLabel = "删除";
    public static final CharSequence resendLabel = "重发";

    ChatMessage message;
    ClipboardManager clipboardManager;
    Context context;

    public ChatMessageLongClickListener(Context context, ChatMessage message) {
        this.context = context;
        this.message = message;
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public boolean onLongClick(View v) {
        // The tag carries the text to copy. It is either a TextView, whose current text is used,
        // or a String. Any other tag is logged and no menu appears.
        Object t = v.getTag();
        String text;
        if (t instanceof TextView) {
            text = ((TextView) t).getText().toString();
        } else if (t instanceof String) {
            text = (String) t;
        } else {
            Log.e("未知tag");
            return false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择操作");
        CharSequence[] items = getMenuItems();
        if (items != null) {
            MessageMenuClickListener listener = new MessageMenuClickListener(this, items, text);
            builder.setItems(items, listener);
            builder.show();
        }
        // Returns false on every path, so the long press is reported as not consumed.
        return false;
    }

    /**
     * Builds the entries in a fixed order. For example, ack flag 0 with send state 2 gives copy,
     * resend, delete; ack flag 1 with any other state gives only delete.
     */
    private CharSequence[] getMenuItems() {
        List<CharSequence> items = new ArrayList<CharSequence>();
        if (message.getAckFlag() == 0) {
            items.add(copyLabel);
        }
        if (message.getSendState() == 2) {
            items.add(resendLabel);
        }
        items.add(deleteLabel);
        CharSequence[] result = new CharSequence[items.size()];
        for (int i = 0; i < items.size(); i++) {
            result[i] = items.get(i);
        }
        return result;
    }

}
