/*
 * Item-click listener that CookbookMainActivity attaches to the cookbook ListView. It holds a
 * reference to that activity.
 */
package com.solbelix.module.cookbook;

import android.view.View;
import android.widget.AdapterView;

/**
 * 食谱列表项点击监听器
 */
final class CookbookItemClickListener implements AdapterView.OnItemClickListener {
	/** 主Activity的引用 */
	final CookbookMainActivity activity;
	
	CookbookItemClickListener(CookbookMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
	}
}
