/*
 * Handles taps in the validation list. The tapped message becomes the selected one, and only a
 * pending friend application (type 1, status 0) opens the answer screen, passing the message as
 * the "validateMessage" extra.
 */
package com.solbelix.module.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solbelix.module.chat.model.ValidateMessage;

final class ValidateItemClickListener implements AdapterView.OnItemClickListener {
    final ValidateListActivity activity;

    ValidateItemClickListener(ValidateListActivity validateListActivity) {
        activity = validateListActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes validateList directly, so the list view must be backed by that same
        // list.
        activity.selectedMessage = (ValidateMessage) activity.validateList.get(position);
        if (activity.selectedMessage.getType() == 1 && activity.selectedMessage.getStatus() == 0) {
            Intent intent = new Intent(activity, ValidateAddFriendActivity.class);
            intent.putExtra("validateMessage", activity.selectedMessage);
            activity.startActivity(intent);
        }
    }
}
