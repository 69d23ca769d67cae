/*
 * Click handler whose onClick does nothing; the adapter attaches it to each row's share button.
 */
package com.solbelix.module.trends;

import android.view.View;

class IdleClickListener implements View.OnClickListener {
    final TrendsAdapter adapter;

    IdleClickListener(TrendsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
