/*
 * Toggles an article's text between full and truncated forms, using the expand link's label as the
 * state.
 */
package com.solbelix.module.article;

import android.view.View;

final class ExpandClickListener implements View.OnClickListener {
	final ArticleAdapter adapter;
	private final ViewHolder holder;
	private final String fullText;
	ExpandClickListener(ArticleAdapter adapter,ViewHolder holder,String fullText){
		this.adapter = adapter;
		this.holder = holder;
		this.fullText = fullText;
	}
	@Override
	public final void onClick(View v) {
		if (holder.expandView.getText().toString().equals("显示更多")){
			holder.contentView.setText(fullText);
			holder.expandView.setText("收起");
		}else{
			// The link is visible only for text of at least 100 characters, so this substring
			// stays in range.
			holder.contentView.setText(fullText.substring(0, 100) + "...");
			holder.expandView.setText("显示更多");
		}
	}
}
