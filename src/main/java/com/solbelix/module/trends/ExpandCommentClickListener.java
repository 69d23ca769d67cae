/*
 * Toggles a row's content text between its full form and a 100-character preview when the expand
 * label is tapped. The label's own text is the only state: the adapter resets it on every bind,
 * and each tap here switches it. Both forms parse the content as HTML, keep only its plain text
 * and pass that to ExpressionUtil for the spannable shown.
 */
package com.solbelix.module.trends;

import android.text.Html;
import android.text.SpannableString;
import android.view.View;

import com.solbelix.common.utils.ExpressionUtil;

class ExpandCommentClickListener implements View.OnClickListener {
    final TrendsAdapter adapter;
    private final ViewHolder holder;
    private final String content;
    private final int position;

    ExpandCommentClickListener(TrendsAdapter adapter, ViewHolder holder, String content, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.content = content;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // Compares against the exact label text TrendsAdapter.getView sets; any other text is
        // treated as the expanded state.
        if (holder.expandText.getText().toString().equals("显示更多")) {

            CharSequence sequence = Html.fromHtml(content);
            SpannableString spannableString = ExpressionUtil.getExpressionString4TrendsComment(adapter.context, sequence.toString());
            holder.commentText.setText(spannableString);

            holder.expandText.setText("收起");
        } else {

            // substring(0, 100) needs content of at least 100 characters; the adapter makes the
            // label visible only in that case.
            CharSequence sequence = Html.fromHtml(content.substring(0, 100) + "...");
            SpannableString spannableString = ExpressionUtil.getExpressionString4TrendsComment(adapter.context, sequence.toString());
            holder.commentText.setText(spannableString);

            holder.expandText.setText("显示更多");
            adapter.activity.scrollToPosition(position);
        }

    }

}
