/*
 * Row-click listener for the homework list. Its onItemClick body is empty, so tapping a row itself
 * does nothing.
 */
package com.solbelix.module.homework;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final HomeworkActivity activity;

	ItemClickListener(HomeworkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int pos, long id) {
	}
}
