/*
 * Receives item clicks on the course list and holds the activity that created it. onItemClick has
 * an empty body, so a tap on a row triggers no action.
 */
package com.solbelix.module.course;

import android.view.View;
import android.widget.AdapterView;

final class CourseItemClickListener implements AdapterView.OnItemClickListener {
    final CourseMainActivity activity;

    CourseItemClickListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}
