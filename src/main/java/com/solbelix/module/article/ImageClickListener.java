/*
 * Opens the image pager for a single-image article, passing its paths converted by
 * StringTools.urlReplaceThumb and start position 1.
 */
package com.solbelix.module.article;

import android.view.View;

import com.solbelix.common.activity.CommonViewPagerActivity;
import com.solbelix.common.utils.StringTools;

final class ImageClickListener implements View.OnClickListener {
	final ArticleAdapter adapter;
	private final String[] urls;
	ImageClickListener(ArticleAdapter adapter,String[] urls){
		this.adapter = adapter;
		this.urls = urls;
	}
	@Override
	public final void onClick(View v) {
		CommonViewPagerActivity.launcher(adapter.context, StringTools.urlReplaceThumb(urls), 1);
	}
}
