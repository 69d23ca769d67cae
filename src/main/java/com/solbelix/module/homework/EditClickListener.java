/*
 * Click handler that marks one homework item as the target of a new comment. It stores the item's
 * id and list position on the adapter's activity, then shows the comment box.
 */
package com.solbelix.module.homework;

import android.view.View;

import com.solbelix.module.homework.entity.HomeworkEntity;

final class EditClickListener implements View.OnClickListener {
	final HomeworkAdapter owner;
	private final int position;
	private final HomeworkEntity info;
	
	EditClickListener(HomeworkAdapter owner, HomeworkEntity info, int position) {
		this.owner = owner;
		this.info = info;
		this.position = position;
	}
	@Override
	public final void onClick(View v) {
		owner.activity.trendId = info.getId();
		owner.activity.selectedIndex = position;
		owner.activity.setCommentBoxVisible(true);
	}
}
