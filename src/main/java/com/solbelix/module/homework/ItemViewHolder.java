/*
 * Plain holder for the child views of one homework row. Its fields are package-visible and set
 * from outside, and the constructor only records the owning adapter, so it has no behavior of its
 * own.
 */
package com.solbelix.module.homework;

import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ItemViewHolder {
	final HomeworkAdapter owner;
	LinearLayout actionBar;
	ImageButton editButton;
	ImageButton deleteButton;
    ImageView avatar;
    TextView userName;
    TextView time;
    TextView titleText;
    TextView content;
    GridView picGrid;
    TextView moreButton;
    ImageView fileIcon;
    TextView commentCount;
    ImageView commentIcon;

	ItemViewHolder(HomeworkAdapter owner) {
		this.owner = owner;
	}
}
