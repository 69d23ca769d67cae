/*
 * Receives taps on article rows; onItemClick takes no action, so tapping a row does nothing.
 */
package com.solbelix.module.article;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {

	final ArticleMainActivity activity;
	ItemClickListener(ArticleMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
	}
}
