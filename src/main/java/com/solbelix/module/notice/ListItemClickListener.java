/*
 * Item-click callback that NoticeMainActivity registers on its notice list; it holds that
 * activity, and onItemClick leaves a tap without any effect.
 */
package com.solbelix.module.notice;

import android.view.View;
import android.widget.AdapterView;

/**
 * list单击
 *
 */
final class ListItemClickListener implements AdapterView.OnItemClickListener{

	final NoticeMainActivity activity;
	
	ListItemClickListener(NoticeMainActivity activity) {
		this.activity=activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
