/*
 * Item click listener for the trends list; onItemClick has an empty body, so tapping a row does
 * nothing here.
 */
package com.solbelix.module.trends;

import android.view.View;
import android.widget.AdapterView;

final class TrendsItemClickListener implements AdapterView.OnItemClickListener {
	final TrendsListActivity activity;

	TrendsItemClickListener(TrendsListActivity trendsListActivity) {
		activity = trendsListActivity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
	}
}
