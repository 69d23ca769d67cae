/*
 * Caches one list row's five TextViews, so FerryListAdapter.getView can skip the lookups when the
 * row is reused.
 */
package com.solbelix.module.ferry;

import android.widget.TextView;

final class FerryListViewHolder
{
    final FerryListAdapter adapter;
    TextView titleView;
    TextView subtitleView;
    TextView firstTimeView;
    TextView secondTimeView;
    TextView emptyView;

    FerryListViewHolder(FerryListAdapter ferrylistadapter1)
    {
        adapter = ferrylistadapter1;
    }
}
