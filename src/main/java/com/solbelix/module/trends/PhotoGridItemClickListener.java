/*
 * Handles a tap on a cell of the multi-picture grid by opening CommonViewPagerActivity with the
 * item's picture paths after StringTools.urlReplaceThumb, starting at the tapped cell's position.
 */
package com.solbelix.module.trends;

import android.view.View;
import android.widget.AdapterView;

import com.solbelix.common.activity.CommonViewPagerActivity;
import com.solbelix.common.utils.StringTools;

class PhotoGridItemClickListener implements AdapterView.OnItemClickListener {
    final TrendsAdapter adapter;
    private final String[] realPics;

    PhotoGridItemClickListener(TrendsAdapter adapter, String[] realPics) {
        this.adapter = adapter;
        this.realPics = realPics;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonViewPagerActivity.launcher(adapter.context, StringTools.urlReplaceThumb(realPics), position);
    }
}
