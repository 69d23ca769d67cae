/*
 * On click, calls retryVoice on the hosting HomeworkActivity with this item's time cast to int.
 * The adapter's context must be that activity, or the cast throws.
 */
package com.solbelix.module.homework;

import android.view.View;

import com.solbelix.module.homework.entity.HomeworkEntity;

final class ReplyClickListener implements View.OnClickListener {
	final HomeworkAdapter owner;
	private final HomeworkEntity info;
	
	ReplyClickListener(HomeworkAdapter owner, HomeworkEntity info) {
		this.owner = owner;
		this.info = info;
	}
	@Override
	public final void onClick(View v) {
		((HomeworkActivity) owner.context).retryVoice(
				(int)info.getTime());
	}
}
