/*
 * Click handler for a row's single image. It opens CommonViewPagerActivity with the row's URL
 * array passed through StringTools.urlReplaceThumb.
 */
package com.solbelix.module.cookbook;

import android.view.View;

import com.solbelix.common.activity.CommonViewPagerActivity;
import com.solbelix.common.utils.StringTools;

/** 图片预览点击监听器 */
final class ImagePreviewClickListener implements View.OnClickListener {
	/** 图片URL数组 */
	private final String[] imageUrls;

	ImagePreviewClickListener(CookbookAdapter adapter, String[] imageUrlArray) {
		this.adapter = adapter;
		this.imageUrls = imageUrlArray;
	}

	@Override
	public final void onClick(View view) {
		CommonViewPagerActivity.launcher(adapter.context, StringTools.urlReplaceThumb(imageUrls), 1);
	}
	
	/** 外部类 CookbookAdapter 的引用 */
	final CookbookAdapter adapter;
}
