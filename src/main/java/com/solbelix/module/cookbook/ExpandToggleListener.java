/*
 * Click handler for one row's expand button. It reads the button's label to choose a direction:
 * either show the whole text and switch the label, or show the first 100 characters plus "..." and
 * restore the label.
 */
package com.solbelix.module.cookbook;

import android.text.Html;
import android.view.View;

import com.solbelix.common.utils.ExpressionUtil;

/** 内容展开/收起监听器 */
final class ExpandToggleListener implements View.OnClickListener {
	/** 文章内容 */
	private final String fullText;
	/** ViewHolder */
	private final ViewHolder holder;

	ExpandToggleListener(CookbookAdapter adapter, ViewHolder holder, String fullContent) {
		this.adapter = adapter;
		this.holder = holder;
		this.fullText = fullContent;
	}

	@Override
	public final void onClick(View view) {
		// The comparison string must match the label CookbookAdapter sets exactly, or every click
		// takes the collapse branch.
		if (holder.expandView.getText().toString().equals("显示更多")) {
			holder.contentView.setText(ExpressionUtil.getExpressionString4TrendsComment(adapter.context, Html.fromHtml(fullText).toString()));
			holder.expandView.setText("收起");
		} else {
			// This branch runs only after an expand, and the adapter shows the button only for
			// text of 100 or more characters, so subSequence(0, 100) stays in range.
			String content = fullText.subSequence(0, 100) + "...";
			holder.contentView.setText(ExpressionUtil.getExpressionString4TrendsComment(adapter.context, Html.fromHtml(content).toString()));
			holder.expandView.setText("显示更多");
		}
	}
	
	/** 外部类 CookbookAdapter 的引用 */
	final CookbookAdapter adapter;
}
