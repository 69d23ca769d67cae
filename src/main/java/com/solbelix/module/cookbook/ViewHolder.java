package com.solbelix.module.cookbook;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder - 列表项视图缓存
 * 
 * 用于缓存列表项的视图组件，提升ListView性能
 * 避免重复调用findViewById
 */
final class ViewHolder {
	/** 标题 */
	TextView titleView;
	/** 时间 */
	TextView timeView;
	/** 文章内容 */
	TextView contentView;
	/** 显示更多/展开按钮 */
	TextView expandView;
	/** 多图片GridView */
	GridView imageGrid;
	/** 单图片ImageView */
	ImageView singleImage;
	/** 外部类引用 */
	final CookbookAdapter adapter;
	
	/**
	 * Filled once when a row is inflated and stored as its tag, then reused for recycled rows.
	 */
	ViewHolder(CookbookAdapter adapter) {
		this.adapter = adapter;
	}
}
