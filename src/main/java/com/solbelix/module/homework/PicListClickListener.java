/*
 * When a list cell is tapped, opens the pager activity over the item's URLs, starting at the
 * tapped position.
 */
package com.solbelix.module.homework;

import android.view.View;
import android.widget.AdapterView;

import com.solbelix.common.activity.CommonViewPagerActivity;

import java.util.ArrayList;

final class PicListClickListener implements AdapterView.OnItemClickListener {
	final HomeworkAdapter owner;
	private final String[] urls;
	
	PicListClickListener(HomeworkAdapter owner, String[] urls) {
		this.owner = owner;
		this.urls = urls;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
        // The array is copied in order, so position still picks the same picture; unlike the other
        // picture listeners, no thumbnail replacement is applied.
        ArrayList<String> aList = new ArrayList<String>();
        for (int i = 0; i < urls.length; i++) {
        	aList.add(urls[i]);
        }
        CommonViewPagerActivity.launcher(owner.context, aList, position);
	}
}
