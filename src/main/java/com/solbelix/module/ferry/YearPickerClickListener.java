package com.solbelix.module.ferry;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Opens a list dialog of FerryListActivity.yearOptions.
 */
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
        // The array is copied in list order, so a dialog position maps straight back to
        // yearOptions in the item listener.
        String as[] = new String[activity.yearOptions.size()];
        for(int i = 0; i < activity.yearOptions.size(); i++)
            as[i] = (String)activity.yearOptions.get(i);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view1 = LayoutInflater.from(activity).inflate(0x7f03001d, null);
        builder.setView(view1);
        ((TextView)view1.findViewById(0x7f06008f)).setText("\u9009\u62E9\u5E74\u4EFD");
        ListView listview = (ListView)view1.findViewById(0x7f060090);
        listview.setAdapter(new ArrayAdapter(activity, 0x1090003, as));
        // The dialog is created before the item listener so that listener can dismiss it after a
        // pick.
        Dialog dialog = builder.create();
        listview.setOnItemClickListener(new YearPickerItemListener(this, dialog));
        dialog.show();
    }

}
