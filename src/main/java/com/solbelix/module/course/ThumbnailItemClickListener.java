/*
 * Opens the full-screen pager when a grid cell is tapped. It passes all of the row's names through
 * StringTools.urlReplaceThumb, together with the adapter's context and the position of the tapped
 * cell.
 */
package com.solbelix.module.course;

import android.view.View;
import android.widget.AdapterView;

import com.solbelix.common.activity.CommonViewPagerActivity;
import com.solbelix.common.utils.StringTools;

final class ThumbnailItemClickListener implements AdapterView.OnItemClickListener {
    private final String[] images;
    final CourseAdapter adapter;

    ThumbnailItemClickListener(CourseAdapter adapter, String[] images) {
        this.adapter = adapter;
        this.images = images;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        CommonViewPagerActivity.launcher(this.adapter.context, StringTools.urlReplaceThumb(this.images), position);
    }
}
