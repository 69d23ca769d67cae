/*
 * Submits a validation response with code 1. The accept button is made unclickable first, so
 * repeated taps cannot send again, and a loading dialog is shown before the request and the
 * accepting mark.
 */
package com.solbelix.module.chat;

import android.view.View;

import com.solbelix.common.utils.UIHelp;

final class SendValidateClickListener implements View.OnClickListener {
    final ValidateAddFriendActivity activity;

    SendValidateClickListener(ValidateAddFriendActivity validateAddFriendActivity) {
        activity = validateAddFriendActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.acceptButton.setClickable(false);
        UIHelp.showLoading(activity, "正在请求,请稍后...");
        ValidateAddFriendActivity.sendProcessVerify(activity, 1);
        ValidateAddFriendActivity.markAccepting(activity);
    }
}
