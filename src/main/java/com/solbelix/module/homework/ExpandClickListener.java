/*
 * Toggles a row's text between its full form and a shortened form, using the more button's current
 * label as the only record of which state the row is in.
 */
package com.solbelix.module.homework;

import android.view.View;

final class ExpandClickListener implements View.OnClickListener {
	final HomeworkAdapter owner;
	private final int position;
	private final ItemViewHolder holder;
	private final String text;
	
	ExpandClickListener(HomeworkAdapter owner, ItemViewHolder holder, String text, int position) {
		this.owner = owner;
		this.holder = holder;
		this.text = text;
		this.position = position;
	}
	@Override
	public final void onClick(View v) {
        // The expand label means the row is collapsed, so show the full text and switch the label.
        if(holder.moreButton.getText().toString().equals("显示更多")) {
        	holder.content.setText(text);
        	holder.moreButton.setText("收起");
        } else {
        	// Collapsing keeps the first 100 characters plus "...", so text shorter than 100
        	// characters makes substring throw; the list then scrolls back to this row.
        	holder.content.setText(text.substring(0, 100) + "...");
        	holder.moreButton.setText("显示更多");
        	owner.activity.scrollToItem(position);
        }
	}
}
