/*
 * Opens a year dialog for FerryListActivity listing its yearOptions. YearPickerItemListener, given
 * this listener and the dialog, applies the pick and closes the dialog.
 */
package com.solbelix.module.ferry;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solbelix.R;

final class YearPickerClickListener
        implements android.view.View.OnClickListener
{
    final FerryListActivity activity;

    YearPickerClickListener(FerryListActivity ferrylistactivity)
    {
        activity = ferrylistactivity;
    }

    @Override
	public final void onClick(View view)
    {
        // The options are copied into an array each time, because the ArrayAdapter below takes an
        // array.
        String options[] = new String[activity.yearOptions.size()];
        for(int i = 0; i < activity.yearOptions.size(); i++)
            options[i] = (String)activity.yearOptions.get(i);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.ferry_picker_dialog, null);
        builder.setView(dialogView);
        ((TextView)dialogView.findViewById(R.id.ferry_dialog_testview)).setText("\u9009\u62E9\u5E74\u4EFD");
        ListView listView = (ListView)dialogView.findViewById(R.id.listView1);
        listView.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_list_item_1, options));
        // The dialog is built first so it can be handed to the item listener, which dismisses it.
        Dialog dialog = builder.create();
        listView.setOnItemClickListener(new YearPickerItemListener(this, dialog));
        dialog.show();
    }

}
