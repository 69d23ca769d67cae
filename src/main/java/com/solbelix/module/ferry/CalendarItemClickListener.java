package com.solbelix.module.ferry;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class CalendarItemClickListener
        implements android.widget.AdapterView.OnItemClickListener
{
    final FerryMainActivity activity;

    CalendarItemClickListener(FerryMainActivity ferrymainactivity)
    {
        activity = ferrymainactivity;
    }

    @Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // the first row holds the week day headers
        if(i >= 7 && i >= activity.calendarView.getStartPositon() && i <= activity.calendarView.getEndPosition())
        {
            // Clears the highlight from today's cell and from the last picked cell. -1 is opaque
            // white as an ARGB int.
            if(activity.calendarView.today != null)
                activity.calendarView.today.setBackgroundColor(-1);
            if(activity.selectedDayView != null)
                activity.selectedDayView.setBackgroundColor(-1);
            TextView textview = (TextView)view.findViewById(0x7f06016f);
            textview.setBackgroundColor(-3355444);
            // The cell text up to the first dot is the day number. Integer.valueOf throws if it is
            // not numeric.
            String s = activity.calendarView.getDateByClickItem(i).split("\\.")[0];
            activity.selectedDay = Integer.valueOf(s);
            activity.loadRecords();
            // Stored after loading so the next click can clear this cell's highlight.
            activity.selectedDayView = textview;
        }
    }

}
