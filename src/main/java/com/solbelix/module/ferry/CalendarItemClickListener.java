/*
 * Handles taps on FerryMainActivity's calendar grid. A tap on a day cell inside the month's range
 * moves the grey highlight to that cell. It then stores the day number in the activity and reloads
 * that day's records.
 */
package com.solbelix.module.ferry;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solbelix.R;

final class CalendarItemClickListener
        implements android.widget.AdapterView.OnItemClickListener
{
    final FerryMainActivity activity;

    CalendarItemClickListener(FerryMainActivity ferrymainactivity)
    {
        activity = ferrymainactivity;
    }

    @Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // the first row holds the week day headers
        if(position >= 7 && position >= activity.calendarView.getStartPositon() && position <= activity.calendarView.getEndPosition())
        {
            // Clears the highlight from today's cell and from the last picked cell.
            if(activity.calendarView.today != null)
                activity.calendarView.today.setBackgroundColor(Color.WHITE);
            // Both resets come before the new cell turns grey, so only one cell is ever
            // highlighted even when the same cell is tapped twice.
            if(activity.selectedDayView != null)
                activity.selectedDayView.setBackgroundColor(Color.WHITE);
            TextView dayView = (TextView)view.findViewById(R.id.tvtext);
            dayView.setBackgroundColor(Color.LTGRAY);
            // The clicked item's date text is split on dots and its first piece is parsed as the
            // day number; a piece that is not a number makes Integer.valueOf throw before anything
            // reloads.
            String day = activity.calendarView.getDateByClickItem(position).split("\\.")[0];
            activity.selectedDay = Integer.valueOf(day);
            activity.loadRecords();
            // Kept after the reload so the next tap can turn this cell white again.
            activity.selectedDayView = dayView;
        }
    }

}
