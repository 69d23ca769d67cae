/*
 * Caches the six child views of one course row so CourseAdapter can rebind a recycled row without
 * looking them up again. It is stored in the row view's tag.
 */
package com.solbelix.module.course;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    TextView timeView;
    TextView moreView;
    TextView titleView;
    TextView contentView;
    ImageView picView;
    GridView picGrid;
    final CourseAdapter adapter;

    ViewHolder(CourseAdapter adapter) {
        this.adapter = adapter;
    }
}
