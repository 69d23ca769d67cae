package com.solbelix.module.ferry;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Opens a list dialog of FerryListActivity.monthOptions. The copy keeps list order, so a picked
 * position maps back to the list.
 */
final class MonthPickerClickListener
        implements android.view.View.OnClickListener
{
    final FerryListActivity activity;

    MonthPickerClickListener(FerryListActivity ferrylistactivity)
    {
        activity = ferrylistactivity;
    }

    @Override
	public final void onClick(View view)
    {
        String as[] = new String[activity.monthOptions.size()];
        for(int i = 0; i < activity.monthOptions.size(); i++)
            as[i] = (String)activity.monthOptions.get(i);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view1 = LayoutInflater.from(activity).inflate(0x7f03001d, null);
        builder.setView(view1);
        ((TextView)view1.findViewById(0x7f06008f)).setText("\u9009\u62E9\u6708\u4EFD");
        ListView listview = (ListView)view1.findViewById(0x7f060090);
        listview.setAdapter(new ArrayAdapter(activity, 0x1090003, as));
        // The dialog is created before the item listener so that listener can dismiss it once a
        // month is picked.
        Dialog dialog = builder.create();
        listview.setOnItemClickListener(new MonthPickerItemListener(this, dialog));
        dialog.show();
    }
}
