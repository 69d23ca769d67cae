/*
 * Handles a tap on a row's like button. It first writes the item's id and position into the same
 * activity fields CommentClickListener sets, then calls likeTrends with true when the praised flag
 * is 1 and false otherwise; only the false path plays the button's click animation.
 */
package com.solbelix.module.trends;

import android.view.View;

import com.solbelix.common.utils.AnimUtil;
import com.solbelix.module.trends.model.Trends;

class LikeClickListener implements View.OnClickListener {
    final TrendsAdapter adapter;
    private final Trends item;
    private final int position;
    private final ViewHolder holder;

    LikeClickListener(TrendsAdapter adapter, Trends item, int position, ViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.commentTargetId = item.getId();
        adapter.activity.selectedPosition = position;
        if (item.getPraised() == 1) {
            adapter.activity.likeTrends(item.getId(), true);
        } else {
            adapter.activity.likeTrends(item.getId(), false);
            AnimUtil.clickAnim(holder.likeButton, 1.3f, 300);
        }
    }
}
