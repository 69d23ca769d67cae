/*
 * Handles a tap on a cell of the grid built from an item's file paths. It copies the paths into an
 * ArrayList unchanged, without the urlReplaceThumb step the other grid listener applies, and opens
 * CommonViewPagerActivity at the tapped position.
 */
package com.solbelix.module.trends;

import android.view.View;
import android.widget.AdapterView;

import com.solbelix.common.activity.CommonViewPagerActivity;

import java.util.ArrayList;

class PhotoGridListClickListener implements AdapterView.OnItemClickListener {
    final TrendsAdapter adapter;
    private final String[] thumbs;

    PhotoGridListClickListener(TrendsAdapter adapter, String[] thumbs) {
        this.adapter = adapter;
        this.thumbs = thumbs;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<String> realPics = new ArrayList<String>();
        for (int i = 0; i < thumbs.length; i++) {
            realPics.add(thumbs[i]);
        }
        CommonViewPagerActivity.launcher(adapter.context, realPics, position);
    }
}
