/*
 * Switches one row's content between the full text and its first 100 characters followed by "...".
 * The more label's text is the only record of which state the row is in. The label is visible only
 * when the content has 100 or more characters, so the substring stays within bounds.
 */
package com.solbelix.module.course;

import android.view.View;

final class ExpandToggleListener implements View.OnClickListener {
    private final ViewHolder holder;
    private final String content;
    final CourseAdapter adapter;

    ExpandToggleListener(CourseAdapter adapter, ViewHolder holder, String content) {
        this.adapter = adapter;
        this.holder = holder;
        this.content = content;
    }

    public final void onClick(View v) {
        if (this.holder.moreView.getText().toString().equals("显示更多")) {
            this.holder.contentView.setText(this.content);
            this.holder.moreView.setText("收起");
        } else {
            this.holder.contentView.setText(this.content.substring(0, 100) + "...");
            this.holder.moreView.setText("显示更多");
        }

    }
}
