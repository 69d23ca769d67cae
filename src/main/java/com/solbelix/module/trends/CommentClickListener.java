/*
 * Handles a tap on a row's comment button by writing the tapped item's id and list position into
 * the activity's commentTargetId and selectedPosition fields, then asking the activity to open its
 * comment box.
 */
package com.solbelix.module.trends;

import android.view.View;

import com.solbelix.module.trends.model.Trends;

class CommentClickListener implements View.OnClickListener {
    final TrendsAdapter adapter;
    private final Trends item;
    private final int position;

    CommentClickListener(TrendsAdapter adapter, Trends item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.commentTargetId = item.getId();
        adapter.activity.selectedPosition = position;
        adapter.activity.toggleCommentBox(true);
    }
}
