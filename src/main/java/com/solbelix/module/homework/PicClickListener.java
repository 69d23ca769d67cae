/*
 * When a single view is clicked, opens the shared pager activity over all of an item's picture
 * URLs. The URLs pass through StringTools.urlReplaceThumb, and 1 is passed as the position
 * argument.
 */
package com.solbelix.module.homework;

import android.view.View;

import com.solbelix.common.activity.CommonViewPagerActivity;
import com.solbelix.common.utils.StringTools;

final class PicClickListener implements View.OnClickListener {
	private final String[] urls;
	final HomeworkAdapter owner;
	
	PicClickListener(HomeworkAdapter owner, String[] urls) {
		this.owner = owner;
		this.urls = urls;
	}
	@Override
	public final void onClick(View v) {
		CommonViewPagerActivity.launcher(owner.context,
				StringTools.urlReplaceThumb(urls), 1);
	}
}
