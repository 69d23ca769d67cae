/*
 * Item-click handler for a row's image grid. It opens CommonViewPagerActivity with the row's URL
 * array passed through StringTools.urlReplaceThumb, using the tapped cell's position as the
 * starting index.
 */
package com.solbelix.module.cookbook;

import android.view.View;
import android.widget.AdapterView;

import com.solbelix.common.activity.CommonViewPagerActivity;
import com.solbelix.common.utils.StringTools;

/** 网格项点击监听器 */
final class GridItemClickListener implements AdapterView.OnItemClickListener {
	/** 图片URL数组 */
	private final String[] imageUrls;

	GridItemClickListener(CookbookAdapter adapter, String[] imageUrlArray) {
		this.adapter = adapter;
		this.imageUrls = imageUrlArray;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The grid position matches the array index because ImageGridAdapter shows this same array
		// in order.
		CommonViewPagerActivity.launcher(adapter.context, StringTools.urlReplaceThumb(imageUrls), position);
	}

	/** 外部类 CookbookAdapter 的引用 */
	final CookbookAdapter adapter;
}
