/*
 * On a tap of a contact row's delete button, asks for confirmation using the row's current name.
 * On OK, DeleteFriendConfirmListener deletes the item's friend.
 */
package com.solbelix.module.chat;

import android.app.Activity;
import android.view.View;

import com.solbelix.common.utils.UIHelp;

/**
 * 删除好友-点击
 */
final class DeleteFriendClickListener implements View.OnClickListener {
    final ContactAdapter adapter;
    private final ContactItem item;
    private final ContactViewHolder holder;

    DeleteFriendClickListener(ContactAdapter contactAdapter, ContactViewHolder contactViewHolder,
            ContactItem contactItem) {
        adapter = contactAdapter;
        holder = contactViewHolder;
        item = contactItem;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is attached to the activity that hosts ContactActivity, so the adapter's
        // context must be a ContactActivity.
        Activity parent = ((ContactActivity) adapter.context).getParent();
        // The name in the prompt comes from the row's `nameView`.
        UIHelp.showConfirmDialog(parent, "是否删除好友" + this.holder.nameView.getText() + "?",
                new DeleteFriendConfirmListener(this, item));
    }
}
