/*
 * Opens CommonViewPagerActivity for a row's single photo, passing the picture paths after
 * StringTools.urlReplaceThumb and a start argument of 1; the adapter attaches it to the
 * single-photo view.
 */
package com.solbelix.module.trends;

import android.view.View;

import com.solbelix.common.activity.CommonViewPagerActivity;
import com.solbelix.common.utils.StringTools;

class ImagePreviewClickListener implements View.OnClickListener {
    final TrendsAdapter adapter;
    private final String[] realPics;

    ImagePreviewClickListener(TrendsAdapter adapter, String[] realPics) {
        this.adapter = adapter;
        this.realPics = realPics;
    }

    @Override
    public void onClick(View v) {
        CommonViewPagerActivity.launcher(adapter.context, StringTools.urlReplaceThumb(realPics), 1);
    }
}
