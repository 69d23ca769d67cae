package com.solbelix.module.ferry;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Year picker for the main screen. It shows yearOptions in a list dialog, and the copy keeps order
 * so a picked position maps back.
 */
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
        String as[] = new String[activity.yearOptions.size()];
        for(int i = 0; i < activity.yearOptions.size(); i++)
            as[i] = (String)activity.yearOptions.get(i);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view1 = LayoutInflater.from(activity).inflate(0x7f03001d, null);
        builder.setView(view1);
        ((TextView)view1.findViewById(0x7f06008f)).setText("\u9009\u62E9\u5E74\u4EFD");
        ListView listview = (ListView)view1.findViewById(0x7f060090);
        listview.setAdapter(new ArrayAdapter(activity, 0x1090003, as));
        // The dialog is created first so the item listener can dismiss it.
        Dialog dialog = builder.create();
        listview.setOnItemClickListener(new MainYearPickerItemListener(this, dialog));
        dialog.show();
    }

}
