package com.solbelix.module.ferry;

import android.view.View;
import android.widget.AdapterView;

import com.solbelix.module.ferry.model.FerryItem;

final class FerryListItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final FerryListActivity activity;

    FerryListItemClickListener(FerryListActivity ferrylistactivity)
    {
        activity = ferrylistactivity;
    }

    @Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The position indexes activity.records directly. Items of type 0 open no detail, so a tap
        // on them is ignored.
        FerryItem ferryitem = (FerryItem)activity.records.get(i);
        if(ferryitem.getType() != 0)
            activity.openDetail(ferryitem);
    }

}
