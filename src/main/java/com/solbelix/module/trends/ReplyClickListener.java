/*
 * Handles a tap on a row's icon label by casting the adapter's context to TrendsListActivity and
 * calling onTrendUpdated with the item's time cast to int.
 */
package com.solbelix.module.trends;

import android.view.View;

import com.solbelix.module.trends.model.Trends;

class ReplyClickListener implements View.OnClickListener {
    final TrendsAdapter adapter;
    private final Trends item;

    ReplyClickListener(TrendsAdapter adapter, Trends item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ((TrendsListActivity) adapter.context).onTrendUpdated((int) item.getTime());
    }
}
