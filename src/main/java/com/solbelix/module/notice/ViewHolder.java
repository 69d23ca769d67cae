/*
 * Per-row cache of a notice row's child views, stored as the row's tag by NoticeAdapter so that
 * recycled rows skip findViewById.
 */
package com.solbelix.module.notice;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	final NoticeAdapter adapter;
	TextView expandButton;
	GridView gridView;
	ImageView imageView;//单张图片
	TextView content; // 内容
	TextView time; // 发表时间
	TextView title; // 标题
	
	ViewHolder(NoticeAdapter adapter) {
		this.adapter=adapter;
	}

}
