/*
 * Holds one contact row's data: the friend info, a status code read by the adapters and listeners,
 * and the contact screen that owns it.
 */
package com.solbelix.module.chat;

import com.solbelix.protocol.FriendInfo;

/**
 * 联系项
 */
public final class ContactItem {
    public int index;
    public int flag;
    final ContactActivity owner;
    /**
     * 状态：2-我的好友，3-申请好友
     */
    public int status;
    public FriendInfo user;

    public ContactItem(ContactActivity contactActivity) {
        owner = contactActivity;
    }
}
