/*
 * Handles taps on contact search results. The tapped result's user becomes the selected friend,
 * and unless the result is an application (status 3), a one-to-one chat opens with that person's
 * uid, name and avatar.
 */
package com.solbelix.module.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 联系人-搜索-列表-项-点击
 */
final class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactActivity activity;

    ContactItemClickListener(ContactActivity contactActivity) {
        activity = contactActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes searchResults directly, so the list view must be backed by that
        // same list in the same order.
        ContactItem item = activity.searchResults.get(position);
        if (item != null) {
            activity.selectedFriend = item.user;
            if (activity.selectedFriend != null && item.status != 3) {
                Intent intent = new Intent();
                intent.setClass(activity, ChatSingleActivity.class);
                intent.putExtra("to_user_id", activity.selectedFriend.uid);
                intent.putExtra("title", activity.selectedFriend.name);
                intent.putExtra("icon", activity.selectedFriend.avatar);
                activity.startActivity(intent);
            }
        }
    }
}
