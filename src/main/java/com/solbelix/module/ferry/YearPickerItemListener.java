/*
 * Applies a year picked in FerryListActivity's dialog. It rebuilds the month list, resets the
 * month to that list's first entry and reloads the list.
 */
package com.solbelix.module.ferry;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class YearPickerItemListener
        implements android.widget.AdapterView.OnItemClickListener
{

    YearPickerItemListener(YearPickerClickListener yearpickerclicklistener, Dialog dialog1)
    {
        parentPicker = yearpickerclicklistener;
        dialog = dialog1;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        parentPicker.activity.year = Integer.valueOf((String)parentPicker.activity.yearOptions.get(i));
        parentPicker.activity.yearView.setText((CharSequence)parentPicker.activity.yearOptions.get(i));
        // Cleared before initMonthOptions, so the rebuilt list does not follow the old year's
        // entries.
        parentPicker.activity.monthOptions.clear();
        parentPicker.activity.initMonthOptions();
        // Label and month both take index 0, so they stay in step after the rebuild.
        parentPicker.activity.monthView.setText((CharSequence)parentPicker.activity.monthOptions.get(0));
        parentPicker.activity.month = Integer.valueOf((String)parentPicker.activity.monthOptions.get(0));
        // Reload runs only after year and month both hold the new values.
        parentPicker.activity.loadRecords();
        dialog.dismiss();
    }

    final YearPickerClickListener parentPicker;
    private final Dialog dialog;
}
