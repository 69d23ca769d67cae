/*
 * Shows a voice message with send progress: bind sets the status icon and loading bar from the
 * send state, resets the play icons to stopped, shows the duration only for send state 0, and
 * attaches a VoiceStatusClickListener that plays the local file.
 */
package com.solbelix.module.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbelix.R;
import com.solbelix.common.utils.MediaPlayerSingleton;
import com.solbelix.module.chat.model.ChatMessage;

public final class VoiceStatusHolder extends BaseChatHolder {

	/**
	 * Created on the first tap by VoiceStatusClickListener and kept across later binds of this
	 * holder.
	 */
	MediaPlayerSingleton.OnMediaPlayerListener playerListener;

	ImageView stopIcon;

	ImageView playingIcon;

	private TextView durationText;

	private ImageView statusIcon;

	ProgressBar loadingBar;

	public VoiceStatusHolder(Context context, View itemView) {
		super(context, itemView);
	}

	@Override
	public final void initViews() {
		super.initViews();
		stopIcon = (ImageView) itemView.findViewById(R.id.iv_voice_state_stop);
		playingIcon = (ImageView) itemView
				.findViewById(R.id.iv_voice_state_playing);
		durationText = (TextView) itemView
				.findViewById(R.id.tv_chat_message_content_description);
		statusIcon = (ImageView) itemView
				.findViewById(R.id.iv_chat_message_status);
		loadingBar = (ProgressBar) itemView.findViewById(R.id.pb_loading);
	}

	@Override
	public final void bind(ChatMessage message) {
		super.bind(message);

		// State 2 shows the status icon, 1 the loading bar, 0 neither; other values keep what a
		// previous bind set.
		if (message.getSendState() == 2) {
			statusIcon.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.GONE);
		} else if (message.getSendState() == 0) {
			statusIcon.setVisibility(View.GONE);
			loadingBar.setVisibility(View.GONE);
		} else if (message.getSendState() == 1) {
			statusIcon.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
		}

		stopIcon.setVisibility(View.VISIBLE);
		playingIcon.setVisibility(View.INVISIBLE);
		// Duration text appears only for state 0, so a duration of 5 shows "5s"; it is GONE
		// otherwise.
		if (message.getSendState() == 0) {
			durationText.setVisibility(View.VISIBLE);
			durationText.setText(message.getDuration() + "s");
		} else {
			durationText.setVisibility(View.GONE);
		}
		bubbleLayout.setOnClickListener(new VoiceStatusClickListener(this,
				message));
	}
}
