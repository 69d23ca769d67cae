/*
 * Renders expression text like ExpressionMessageHolder but also shows send progress: bind toggles
 * a status icon and a progress bar from the message's send state, then sets the spannable content.
 */
package com.solbelix.module.chat;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbelix.R;
import com.solbelix.common.utils.ExpressionUtil;
import com.solbelix.module.chat.model.ChatMessage;

public final class ExpressionStatusHolder extends BaseChatHolder {

	private ImageView statusIcon;

	private ProgressBar progressBar;

	private TextView contentText;

	public ExpressionStatusHolder(Context context, View itemView) {
		super(context, itemView);
	}

	@Override
	public final void initViews() {
		super.initViews();
		contentText = (TextView) itemView
				.findViewById(R.id.tv_chat_message_content);
		// Uses the same status and loading view ids as the image and voice status holders.
		statusIcon = (ImageView) itemView
				.findViewById(R.id.iv_chat_message_status);
		progressBar = (ProgressBar) itemView
				.findViewById(R.id.pb_loading);
	}

	@Override
	public final void bind(ChatMessage message) {
		super.bind(message);

		// Send state 2 shows the status icon, 1 shows the progress bar and 0 hides both; any other
		// value leaves both views as a previous bind set them.
		if (message.getSendState() == 2) {
			statusIcon.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		} else if (message.getSendState() == 0) {
			statusIcon.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		} else if (message.getSendState() == 1) {
			statusIcon.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}

		SpannableString spannableString = ExpressionUtil.getExpressionString(
				context, message.getContent());
		contentText.setText(spannableString);
	}
}
