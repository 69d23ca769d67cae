/*
 * Click handler with an empty onClick; the adapter attaches it to each row's avatar.
 */
package com.solbelix.module.trends;

import android.view.View;

class PlaceholderClickListener implements View.OnClickListener {
    final TrendsAdapter adapter;

    PlaceholderClickListener(TrendsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
