/*
 * Handles taps in the grouped contact list. Group 0 picks from teachers, group 1 from friends and
 * group 2 from class parents. For the first two groups, a one-to-one chat opens with the selected
 * person.
 */
package com.solbelix.module.chat;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 联系人-列表-子项-点击
 */
final class ContactChildClickListener implements ExpandableListView.OnChildClickListener {
    final ContactActivity activity;

    ContactChildClickListener(ContactActivity contactActivity) {
        activity = contactActivity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        // 老师
        if (groupPosition == 0 && activity.teachers != null
                && childPosition < activity.teachers.size()) {
            // The bounds and null checks skip the assignment when the child position is outside
            // the group's list.
            activity.selectedFriend = activity.teachers.get(childPosition);
        }
        // 好友
        else if (groupPosition == 1 && activity.friends != null
                && childPosition < activity.friends.size()) {
            activity.selectedFriend = activity.friends.get(childPosition);
        }
        // 班级家长
        else if (groupPosition == 2 && activity.classParents != null
                && childPosition < activity.classParents.size()) {
            activity.selectedFriend = activity.classParents.get(childPosition);
        }
        // 跳单聊
        if (activity.selectedFriend != null && groupPosition != 2) {
            // Class parents (group 2) become the selection but never open a chat. The chat screen
            // receives the uid, name and avatar as the to_user_id, title and icon extras.
            Intent intent = new Intent();
            intent.setClass(activity, ChatSingleActivity.class);
            intent.putExtra("to_user_id", activity.selectedFriend.uid);
            intent.putExtra("title", activity.selectedFriend.name);
            intent.putExtra("icon", activity.selectedFriend.avatar);
            activity.startActivity(intent);
        }
        // Returning false reports the click as unhandled.
        return false;
    }
}
