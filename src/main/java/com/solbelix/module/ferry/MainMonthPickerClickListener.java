package com.solbelix.module.ferry;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
        String as[] = new String[activity.monthOptions.size()];
        for(int i = 0; i < activity.monthOptions.size(); i++)
            as[i] = (String)activity.monthOptions.get(i);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view1 = LayoutInflater.from(activity).inflate(0x7f03001d, null);
        builder.setView(view1);
        ((TextView)view1.findViewById(0x7f06008f)).setText("\u9009\u62E9\u6708\u4EFD");
        ListView listview = (ListView)view1.findViewById(0x7f060090);
        listview.setAdapter(new ArrayAdapter(activity, 0x1090003, as));
        Dialog dialog = builder.create();
        listview.setOnItemClickListener(new MainMonthPickerItemListener(this, dialog));
        dialog.show();
    }

}
