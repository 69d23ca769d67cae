/*
 * Opens the full-screen pager for a row's single thumbnail. It passes the names through
 * StringTools.urlReplaceThumb along with the adapter's context, and the last argument is fixed at
 * 1.
 */
package com.solbelix.module.course;

import android.view.View;

import com.solbelix.common.activity.CommonViewPagerActivity;
import com.solbelix.common.utils.StringTools;

final class ThumbnailClickListener implements View.OnClickListener {
    private final String[] images;
    final CourseAdapter adapter;

    ThumbnailClickListener(CourseAdapter adapter, String[] images) {
        this.adapter = adapter;
        this.images = images;
    }

    public final void onClick(View v) {
        CommonViewPagerActivity.launcher(this.adapter.context, StringTools.urlReplaceThumb(this.images), 1);
    }
}
