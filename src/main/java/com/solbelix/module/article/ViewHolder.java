/*
 * Caches one article row's child views so a recycled row is rebound without repeating findViewById
 * lookups.
 */
package com.solbelix.module.article;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder{
	final ArticleAdapter adapter;
	ViewHolder(ArticleAdapter adapter) {
		this.adapter = adapter;
	}
	TextView titleView;
	TextView timeView;
	TextView contentView;
	TextView expandView;
	GridView imageGrid;
	ImageView imageView;
}
