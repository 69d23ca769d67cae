package com.solbelix.module.ferry;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class MainMonthPickerItemListener implements android.widget.AdapterView.OnItemClickListener
{

    MainMonthPickerItemListener(MainMonthPickerClickListener mainmonthpickerclicklistener, Dialog dialog1)
    {
        parentPicker = mainmonthpickerclicklistener;
        dialog = dialog1;
    }

    @Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Only the month changes and selectedDay carries over. Then the calendar is rebuilt and
        // that day's records reload.
        parentPicker.activity.selectedMonth = Integer.valueOf((String)parentPicker.activity.monthOptions.get(i));
        parentPicker.activity.monthText.setText((CharSequence)parentPicker.activity.monthOptions.get(i));
        parentPicker.activity.refreshCalendar();
        parentPicker.activity.loadRecords();
        dialog.dismiss();
    }

    final MainMonthPickerClickListener parentPicker;
    private final Dialog dialog;
}
