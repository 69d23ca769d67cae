/*
 * A plain ExpandableListView subclass whose three constructors forward unchanged, so it can be
 * created in code or inflated from XML with or without a default style.
 */
package com.solbelix.common.views.groupExpandListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 分组联系人列表
 */
public class GroupExpandListView extends ExpandableListView {

	public GroupExpandListView(Context context) {
		super(context);
	}

	public GroupExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GroupExpandListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
