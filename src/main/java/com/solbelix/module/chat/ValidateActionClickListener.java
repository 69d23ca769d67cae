/*
 * Sends the validation response with code 2 when tapped, without disabling any button or showing a
 * loading dialog.
 */
package com.solbelix.module.chat;

import android.view.View;

final class ValidateActionClickListener implements View.OnClickListener {
    final ValidateAddFriendActivity activity;

    ValidateActionClickListener(ValidateAddFriendActivity validateAddFriendActivity) {
        activity = validateAddFriendActivity;
    }

    @Override
    public final void onClick(View v) {

        ValidateAddFriendActivity.sendProcessVerify(activity, 2);

    }

}
