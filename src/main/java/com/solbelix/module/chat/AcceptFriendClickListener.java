/*
 * Handles taps on the action button of a validation row: only a friend request still at status 0
 * flags a pending accept and asks the hosting list activity to accept it.
 */
package com.solbelix.module.chat;

import android.view.View;

import com.solbelix.module.chat.model.ValidateMessage;

final class AcceptFriendClickListener implements View.OnClickListener {
    final ValidateAdapter adapter;
    private final ValidateMessage item;

    AcceptFriendClickListener(ValidateAdapter validateAdapter, ValidateMessage validateMessage) {
        adapter = validateAdapter;
        item = validateMessage;
    }

    @Override
    public final void onClick(View v) {
        if (item.getStatus() == 0) {
            // The static flag is set before acceptValidate runs, so it is already true for any
            // code reached from that call.
            ValidateListActivity.pendingAccept = true;
            ((ValidateListActivity)adapter.context).acceptValidate(item);
        }

    }

}
