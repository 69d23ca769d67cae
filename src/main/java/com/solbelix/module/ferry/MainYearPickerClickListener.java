/*
 * Opens a dialog listing FerryMainActivity's year options. The chosen row is handled by
 * MainYearPickerItemListener, which gets this listener and the dialog so it can update the
 * activity and close the dialog.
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

final class MainYearPickerClickListener implements android.view.View.OnClickListener
{
    final FerryMainActivity activity;

    MainYearPickerClickListener(FerryMainActivity ferrymainactivity)
    {
        activity = ferrymainactivity;
    }

    @Override
	public final void onClick(View view)
    {
        // yearOptions is filled once in onCreate, so the dialog always offers the same three
        // years.
        String options[] = new String[activity.yearOptions.size()];
        for(int i = 0; i < activity.yearOptions.size(); i++)
            options[i] = (String)activity.yearOptions.get(i);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.ferry_picker_dialog, null);
        builder.setView(dialogView);
        ((TextView)dialogView.findViewById(R.id.ferry_dialog_testview)).setText("\u9009\u62E9\u5E74\u4EFD");
        ListView listView = (ListView)dialogView.findViewById(R.id.listView1);
        listView.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_list_item_1, options));
        // The dialog is created before the item listener so the listener can be given it and
        // dismiss it after a pick.
        Dialog dialog = builder.create();
        listView.setOnItemClickListener(new MainYearPickerItemListener(this, dialog));
        dialog.show();
    }

}
