/*
 * When a grid cell is tapped, opens the pager activity over the item's pictures. The URLs are
 * converted by StringTools.urlReplaceThumb, and the tapped cell's position is passed through, so
 * the pager starts at the picture that was touched.
 */
package com.solbelix.module.homework;

import android.view.View;
import android.widget.AdapterView;

import com.solbelix.common.activity.CommonViewPagerActivity;
import com.solbelix.common.utils.StringTools;

final class PicItemClickListener implements AdapterView.OnItemClickListener {
	final HomeworkAdapter owner;
	private final String[] urls;
	
	PicItemClickListener(HomeworkAdapter owner, String[] urls) {
		this.owner = owner;
		this.urls = urls;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CommonViewPagerActivity.launcher(owner.context, 
				StringTools.urlReplaceThumb(urls), position);
	}
}
