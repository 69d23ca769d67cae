/*
 * Opens the profile screen of one homework entry's author when its avatar is tapped. It passes the
 * entry's uid as the viewed user and starts the screen from the adapter's context.
 */
package com.solbelix.module.homework;

import android.content.Intent;
import android.view.View;

import com.solbelix.common.activity.ViewPersonInfoActivity;
import com.solbelix.module.homework.entity.HomeworkEntity;

final class AvatarClickListener implements View.OnClickListener {
	final HomeworkAdapter adapter;
	private final HomeworkEntity item;

	AvatarClickListener(HomeworkAdapter adapter, HomeworkEntity item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("user_id", item.getUid());
		intent.putExtra("user_type", 1);
		intent.putExtra("isFriend", 1);
		intent.setClass(adapter.context, ViewPersonInfoActivity.class);
		adapter.context.startActivity(intent);
	}
}
