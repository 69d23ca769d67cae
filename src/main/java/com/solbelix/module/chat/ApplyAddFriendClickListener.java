/*
 * Sends a friend request for the user shown by ApplyAddFriendActivity when its send button is
 * tapped, reading the target id, typed note and network sender from that activity.
 */
package com.solbelix.module.chat;

import android.view.View;

import com.solbelix.UserDataHolder;
import com.solbelix.common.utils.UIHelp;
import com.solbelix.protocol.AddFriendRequest;

final class ApplyAddFriendClickListener implements View.OnClickListener {
	ApplyAddFriendClickListener(ApplyAddFriendActivity applyAddFriendActivity) {
		super();
		activity = applyAddFriendActivity;
	}

	@Override
	public final void onClick(View v) {
		// Makes the button unclickable before sending so repeated taps don't send duplicate
		// requests; this class never makes it clickable again.
		activity.sendButton.setClickable(false);
		UIHelp.showLoading(activity, "正在请求,请稍后...");
		AddFriendRequest addFriendReq = new AddFriendRequest();
		addFriendReq.uid = UserDataHolder.getUserInfo().getUid();
		addFriendReq.toUid = activity.userId;
		// Trims the note, so "  hi " goes out as "hi".
		addFriendReq.attachMsg = activity.messageEdit.getText().toString()
				.trim();
		activity.app.sendMessage(addFriendReq, 773);// 申请添加好友
	}

	final ApplyAddFriendActivity activity;
}
