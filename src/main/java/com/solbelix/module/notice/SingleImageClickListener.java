/*
 * Click handler for a notice's single picture that opens CommonViewPagerActivity with the paths
 * after StringTools.urlReplaceThumb and a start index of 1.
 */
package com.solbelix.module.notice;

import android.view.View;

import com.solbelix.common.activity.CommonViewPagerActivity;
import com.solbelix.common.utils.StringTools;

final class SingleImageClickListener implements View.OnClickListener{
	
	final NoticeAdapter adapter;
	private final String[] images;

	SingleImageClickListener(NoticeAdapter adapter, String[] images) {
		this.adapter = adapter;
		this.images = images;
	}

	@Override
	public final void onClick(View view) {
		CommonViewPagerActivity.launcher(adapter.context,
				StringTools.urlReplaceThumb(images), 1);
	}

}
