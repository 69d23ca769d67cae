/*
 * Applies a month picked in the main screen's month dialog. It reaches FerryMainActivity through
 * the picker listener that opened the dialog.
 */
package com.solbelix.module.ferry;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.solbelix.common.utils.TimeUtil;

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
        // Only the month changes; selectedDay carries over, held to the new month's last day. Then
        // the calendar is rebuilt and that day's records reload.
        parentPicker.activity.selectedMonth = Integer.valueOf((String)parentPicker.activity.monthOptions.get(i));
        // For example, if getLastDayOfMonth returns 30 for the new month, a selected day of 31
        // becomes 30, while a day of 15 stays 15.
        parentPicker.activity.selectedDay = Math.min(parentPicker.activity.selectedDay, TimeUtil.getLastDayOfMonth(parentPicker.activity.selectedYear, parentPicker.activity.selectedMonth));
        parentPicker.activity.monthText.setText((CharSequence)parentPicker.activity.monthOptions.get(i));
        parentPicker.activity.refreshCalendar();
        parentPicker.activity.loadRecords();
        // The dialog closes after the reload call returns; any network reply still arrives later
        // through onReceiveMessage.
        dialog.dismiss();
    }

    final MainMonthPickerClickListener parentPicker;
    private final Dialog dialog;
}
