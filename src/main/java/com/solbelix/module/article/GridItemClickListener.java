/*
 * Opens the image pager at the tapped grid position, passing the article's picture paths converted
 * by StringTools.urlReplaceThumb.
 */
package com.solbelix.module.article;

import android.view.View;
import android.widget.AdapterView;

import com.solbelix.common.activity.CommonViewPagerActivity;
import com.solbelix.common.utils.StringTools;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
	final ArticleAdapter adapter;
	private final String[] urls;
	GridItemClickListener(ArticleAdapter adapter,String[] urls){
		this.adapter = adapter;
		this.urls = urls;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Grid positions match the urls array because the grid adapter is built from the same
		// array.
		CommonViewPagerActivity.launcher(adapter.context, 
				StringTools.urlReplaceThumb(urls), position);
	}
}
