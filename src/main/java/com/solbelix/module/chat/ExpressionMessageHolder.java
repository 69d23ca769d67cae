/*
 * Shows a message whose content is text with expressions: bind first fills the shared header views
 * through BaseChatHolder, then sets contentText to the spannable ExpressionUtil builds from the
 * message content.
 */
package com.solbelix.module.chat;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.solbelix.R;
import com.solbelix.common.utils.ExpressionUtil;
import com.solbelix.module.chat.model.ChatMessage;

/**
 * Chat message of expressions view.
 */
public final class ExpressionMessageHolder extends BaseChatHolder {

	public TextView contentText;

	public ExpressionMessageHolder(Context context, View itemView) {
		super(context, itemView);
	}

	@Override
	public final void initViews() {
		super.initViews();
		// Looked up after super.initViews, and must be set before bind runs.
		contentText = (TextView) itemView
				.findViewById(R.id.tv_chat_message_content);
	}

	@Override
	public final void bind(ChatMessage message) {
		super.bind(message);

		SpannableString spannableString = ExpressionUtil.getExpressionString(
				context, message.getContent());
		contentText.setText(spannableString);
	}
}
