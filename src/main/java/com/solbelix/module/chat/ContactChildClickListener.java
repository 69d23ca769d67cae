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
            activity.selectedUser = activity.teachers.get(childPosition);
        }
        // 好友
        else if (groupPosition == 1 && activity.friends != null
                && childPosition < activity.friends.size()) {
            activity.selectedUser = activity.friends.get(childPosition);
        }
        // 班级家长
        else if (groupPosition == 2 && activity.classParents != null
                && childPosition < activity.classParents.size()) {
            activity.selectedUser = activity.classParents.get(childPosition);
        }
        // 跳单聊
        if (activity.selectedUser != null && groupPosition != 2) {
            Intent intent = new Intent();
            intent.setClass(activity, ChatSingleActivity.class);
            intent.putExtra("to_user_id", activity.selectedUser.uid);
            intent.putExtra("title", activity.selectedUser.name);
            intent.putExtra("icon", activity.selectedUser.avatar);
            activity.startActivity(intent);
        }
        // Returning false leaves the click unconsumed.
        return false;
    }
}
