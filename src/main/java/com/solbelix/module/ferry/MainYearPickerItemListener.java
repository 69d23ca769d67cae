/*
 * Applies a year picked in the main screen's year dialog to FerryMainActivity. The month list is
 * rebuilt for that year, and the month resets to the list's first entry.
 */
package com.solbelix.module.ferry;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.solbelix.common.utils.TimeUtil;

final class MainYearPickerItemListener implements android.widget.AdapterView.OnItemClickListener
{

    MainYearPickerItemListener(MainYearPickerClickListener mainyearpickerclicklistener, Dialog dialog1)
    {
        parentPicker = mainyearpickerclicklistener;
        dialog = dialog1;
    }

    @Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        parentPicker.activity.selectedYear = Integer.valueOf((String)parentPicker.activity.yearOptions.get(i));
        parentPicker.activity.yearText.setText((CharSequence)parentPicker.activity.yearOptions.get(i));
        // fillMonthOptions only appends, so without this clear the old months would stay in front
        // and index 0 would be wrong.
        parentPicker.activity.monthOptions.clear();
        parentPicker.activity.fillMonthOptions();
        // Index 0 is the current month when the current year is picked, and 12 for any earlier
        // year.
        parentPicker.activity.monthText.setText((CharSequence)parentPicker.activity.monthOptions.get(0));
        parentPicker.activity.selectedMonth = Integer.valueOf((String)parentPicker.activity.monthOptions.get(0));
        // For example, picking an earlier year sets month 12, and a selected day of 31 stays 31 if
        // getLastDayOfMonth returns 31.
        parentPicker.activity.selectedDay = Math.min(parentPicker.activity.selectedDay, TimeUtil.getLastDayOfMonth(parentPicker.activity.selectedYear, parentPicker.activity.selectedMonth));
        // The calendar is rebuilt for the new year and month before records reload. selectedDay is
        // kept, held to the new month's last day.
        parentPicker.activity.refreshCalendar();
        parentPicker.activity.loadRecords();
        dialog.dismiss();
    }

    final MainYearPickerClickListener parentPicker;
    private final Dialog dialog;
}
