/*
 * Closes the friend-application screen when its close control is tapped, by finishing that
 * activity.
 */
package com.solbelix.module.chat;

import android.view.View;

/**
 * 关闭-点击-监听
 */
final class CloseActivityClickListener implements View.OnClickListener {
    final ApplyAddFriendActivity activity;

    CloseActivityClickListener(ApplyAddFriendActivity applyAddFriendActivity) {
        activity = applyAddFriendActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();

    }

}
