/*
 * Opens a dialog listing FerryMainActivity's month options. The chosen row is handled by
 * MainMonthPickerItemListener, which gets this listener and the dialog so it can update the
 * activity and then close the dialog.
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

final class MainMonthPickerClickListener implements android.view.View.OnClickListener
{
    final FerryMainActivity activity;

    MainMonthPickerClickListener(FerryMainActivity ferrymainactivity)
    {
        activity = ferrymainactivity;
    }

    @Override
	public final void onClick(View view)
    {
        // The options are copied on every click, so the dialog lists the months as they stand
        // after the last year change.
        String options[] = new String[activity.monthOptions.size()];
        for(int i = 0; i < activity.monthOptions.size(); i++)
            options[i] = (String)activity.monthOptions.get(i);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.ferry_picker_dialog, null);
        builder.setView(dialogView);
        ((TextView)dialogView.findViewById(R.id.ferry_dialog_testview)).setText("\u9009\u62E9\u6708\u4EFD");
        ListView listView = (ListView)dialogView.findViewById(R.id.listView1);
        listView.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_list_item_1, options));
        // The dialog is built before the item listener so that listener can be handed it and
        // dismiss it after a pick.
        Dialog dialog = builder.create();
        listView.setOnItemClickListener(new MainMonthPickerItemListener(this, dialog));
        dialog.show();
    }

}
