/*
 * Starts FerryListActivity for the month chosen on the main screen. It passes selectedYear and
 * selectedMonth as the extras year and month; the day is not passed.
 */
package com.solbelix.module.ferry;

import android.content.Intent;
import android.view.View;

final class OpenFerryListClickListener implements android.view.View.OnClickListener
{
    final FerryMainActivity activity;

    OpenFerryListClickListener(FerryMainActivity ferrymainactivity)
    {
        activity = ferrymainactivity;
    }

    @Override
	public final void onClick(View view)
    {
        Intent intent = new Intent(activity, com.solbelix.module.ferry.FerryListActivity.class);
        intent.putExtra("year", activity.selectedYear);
        intent.putExtra("month", activity.selectedMonth);
        activity.startActivity(intent);
    }

}
