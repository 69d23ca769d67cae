/*
 * Opens the person-info screen for the user whose id is stored in the tapped avatar's tag, passing
 * fixed user type 2 and friend flag 1.
 */
package com.solbelix.module.chat;

import android.content.Intent;
import android.view.View;

import com.solbelix.common.activity.ViewPersonInfoActivity;

final class AvatarClickListener implements View.OnClickListener {

	final BaseChatHolder holder;

	AvatarClickListener(BaseChatHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		// The tag is the boxed user id set in BaseChatHolder.bind; an id of 10000 opens nothing.
		if ((Integer) v.getTag() != 10000) {
			Intent intent = new Intent();
			intent.putExtra("user_id", (Integer) v.getTag());
			intent.putExtra("user_type", 2);
			intent.putExtra("isFriend", 1);
			intent.setClass(holder.context, ViewPersonInfoActivity.class);
			holder.context.startActivity(intent);
		}
	}

}
