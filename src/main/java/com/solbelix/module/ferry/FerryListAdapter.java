/*
 * Binds a Vector of FerryItem objects to rows of the ferry_list_item layout. getView inflates a
 * row once and caches its TextViews in a FerryListViewHolder kept as the view's tag. On every call
 * it resets all row fields before applying the item, so a recycled row never keeps an earlier
 * item's text or visibility.
 */
package com.solbelix.module.ferry;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbelix.R;
import com.solbelix.module.ferry.model.FerryItem;

import java.util.Vector;

public final class FerryListAdapter
        extends BaseAdapter
{
    private Context context;
    /**
     * Held as passed in, so getCount and getItem read the caller's Vector directly.
     */
    private Vector items;

    public FerryListAdapter(Context context1, Vector vector)
    {
        context = context1;
        items = vector;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        // The position doubles as the row id; rows carry no ids of their own.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent)
    {
        FerryListViewHolder ferrylistviewholder;
        // A null view means no row is available for reuse, so the layout is inflated and its views
        // looked up once.
        if (view == null)
        {
            view = View.inflate(context, R.layout.ferry_list_item, null);
            ferrylistviewholder = new FerryListViewHolder(this);
            ferrylistviewholder.subtitleView = (TextView)view.findViewById(R.id.ferry_week);
            ferrylistviewholder.titleView = (TextView)view.findViewById(R.id.ferry_time);
            ferrylistviewholder.firstTimeView = (TextView)view.findViewById(R.id.ferry_in);
            ferrylistviewholder.secondTimeView = (TextView)view.findViewById(R.id.ferry_out);
            ferrylistviewholder.emptyView = (TextView)view.findViewById(R.id.json_error_notice_view);
            view.setTag(ferrylistviewholder);
        } else
        {
            ferrylistviewholder = (FerryListViewHolder)view.getTag();
        }
        FerryItem ferryitem = (FerryItem)getItem(i);
        ferrylistviewholder.titleView.setText(ferryitem.getDay());
        ferrylistviewholder.subtitleView.setText(ferryitem.getWeekDay());
        // Both time fields start with the same fixed notice and are shown, while the single-line
        // view is hidden. The checks below then replace only the parts the item has.
        ferrylistviewholder.firstTimeView.setText("\u65E0\u63A5\u9001\u8BB0\u5F55");
        ferrylistviewholder.firstTimeView.setVisibility(View.VISIBLE);
        ferrylistviewholder.secondTimeView.setText("\u65E0\u63A5\u9001\u8BB0\u5F55");
        ferrylistviewholder.secondTimeView.setVisibility(View.VISIBLE);
        ferrylistviewholder.emptyView.setVisibility(View.GONE);
        // A time of 0 or less counts as absent, so that field keeps the notice.
        if(ferryitem.getPickupTime() > 0L)
            ferrylistviewholder.firstTimeView.setText(ferryitem.getPickupLabel());
        if(ferryitem.getDropoffTime() > 0L)
            ferrylistviewholder.secondTimeView.setText(ferryitem.getDropoffLabel());
        // A positive timestamp switches the row to one line. Both time fields are hidden and the
        // item's default place shows instead, whatever the two checks above set.
        if(ferryitem.getTimestamp() > 0L)
        {
            ferrylistviewholder.firstTimeView.setVisibility(View.GONE);
            ferrylistviewholder.secondTimeView.setVisibility(View.GONE);
            ferrylistviewholder.emptyView.setText(ferryitem.getDefaultPlace());
            ferrylistviewholder.emptyView.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
