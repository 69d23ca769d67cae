/*
 * Shows an image message: bind fills the base header views, shows send progress from the send
 * state, decodes the message's local file path into the bubble image and makes a bubble tap open
 * that same path in the viewer via ImageClickListener.
 */
package com.solbelix.module.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.solbelix.R;
import com.solbelix.common.utils.PhotoUtil;
import com.solbelix.module.chat.model.ChatMessage;

public final class ImageMessageHolder extends BaseChatHolder {

	private ProgressBar progressBar;

	private ImageView statusIcon;

	public ImageView imageView;

	public ImageMessageHolder(Context context, View itemView) {
		super(context, itemView);
	}

	@Override
	public final void initViews() {
		super.initViews();
		imageView = (ImageView) itemView.findViewById(R.id.iv_image);
		statusIcon = (ImageView) itemView.findViewById(R.id.iv_chat_message_status);
		progressBar = (ProgressBar) itemView.findViewById(R.id.pb_loading);
	}

	@Override
	public final void bind(ChatMessage message) {
		super.bind(message);

		// State 2 shows the status icon, 1 the loading bar, 0 neither; other values keep what a
		// previous bind set.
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

		String url = message.getFilePath();
		Bitmap bitmap = PhotoUtil.decodeFile(context, url, 200, 200);
		// Both branches set an image, so when decoding yields null the grey logo appears and the
		// previous item's bitmap is never left showing.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.ic_logo_grey600_48dp);
		}

		bubbleLayout.setOnClickListener(new ImageClickListener(this, url));
	}
}
