/*
 * Applies a month picked in FerryListActivity's dialog. The month number and label change and the
 * list reloads; no day value is touched.
 */
package com.solbelix.module.ferry;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class MonthPickerItemListener
        implements android.widget.AdapterView.OnItemClickListener
{

    MonthPickerItemListener(MonthPickerClickListener monthpickerclicklistener, Dialog dialog1)
    {
        parentPicker = monthpickerclicklistener;
        dialog = dialog1;
    }

    @Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The label text is parsed back into the month number, so the option strings must stay
        // plain integers.
        parentPicker.activity.month = Integer.valueOf((String)parentPicker.activity.monthOptions.get(i));
        parentPicker.activity.monthView.setText((CharSequence)parentPicker.activity.monthOptions.get(i));
        parentPicker.activity.loadRecords();
        // Closed after loadRecords has been called.
        dialog.dismiss();
    }

    final MonthPickerClickListener parentPicker;
    private final Dialog dialog;
}
