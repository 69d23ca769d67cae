/*
 * Click handler for a notice's expand button that switches the content text between the full
 * notice and its first 100 characters plus an ellipsis, keeping the button label in step.
 */
package com.solbelix.module.notice;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.solbelix.common.utils.ExpressionUtil;

/**
 * 展开收起
 *
 */
final class ExpandToggleListener implements View.OnClickListener {
	final NoticeAdapter adapter;
	private final String content;
	private final ViewHolder holder;

	ExpandToggleListener(NoticeAdapter adapter, ViewHolder holder,
			String content) {
		this.adapter = adapter;
		this.holder = holder;
		this.content = content;
	}

	@Override
	public final void onClick(View view) {
		// The current label is the only state: 显示更多 means collapsed, so this string must match the
		// one NoticeAdapter sets on each bind.
		if (holder.expandButton.getText().toString().equals("显示更多")) {
			Spanned span = Html.fromHtml(content);
			SpannableString ss = ExpressionUtil
					.getExpressionString4TrendsComment(adapter.context,
							span.toString());
			holder.content.setText(ss);
			holder.expandButton.setText("收起");
		} else {
			// NoticeAdapter shows the button only for content of 100 characters or more, so this
			// cut stays within range.
			Spanned span = Html.fromHtml(content.substring(0, 100) + "...");
			SpannableString ss = ExpressionUtil
					.getExpressionString4TrendsComment(adapter.context,
							span.toString());
			holder.content.setText(ss);
			holder.expandButton.setText("显示更多");
		}
	}
}
