/*
 * Item-click handler for a notice's image grid that opens CommonViewPagerActivity. It passes all
 * the notice's paths after StringTools.urlReplaceThumb and uses the tapped position as the start
 * index.
 */
package com.solbelix.module.notice;

import android.view.View;
import android.widget.AdapterView;

import com.solbelix.common.activity.CommonViewPagerActivity;
import com.solbelix.common.utils.StringTools;

final class GridImageClickListener implements AdapterView.OnItemClickListener{
	final NoticeAdapter adapter;
	private final String[] images;
	
	
	GridImageClickListener(NoticeAdapter adapter, String[] images) {
		this.adapter = adapter;
		this.images = images;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		CommonViewPagerActivity.launcher(adapter.context,
				StringTools.urlReplaceThumb(images), position);
	}

}
