/*
 * Acts on the delete-friend confirmation: cancel does nothing, and OK asks the contact screen to
 * delete the friend with the item's uid.
 */
package com.solbelix.module.chat;

import com.solbelix.common.utils.UIHelp.OnConfirmDialogClickListener;

/**
 * 删除好友-确认框-监听
 */
final class DeleteFriendConfirmListener implements OnConfirmDialogClickListener {
    final DeleteFriendClickListener deleteFriendClickListener;

    private final ContactItem item;

    DeleteFriendConfirmListener(DeleteFriendClickListener deleteFriendClickListener,
            ContactItem contactItem) {
        this.deleteFriendClickListener = deleteFriendClickListener;
        item = contactItem;
    }

    @Override
    public final void onCancelClick() {}

    @Override
    public final void onOkClick() {
        // The contact screen is reached through the click listener's adapter context, which must
        // be a ContactActivity for the cast to succeed.
        ContactActivity contactActivity =
                (ContactActivity) this.deleteFriendClickListener.adapter.context;
        contactActivity.deleteFriend(item.user.uid);
    }
}
