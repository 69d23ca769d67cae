/*
 * Shows a voice message: bind resets the play icons to stopped, shows either the duration or the
 * voice icon, and attaches a VoiceClickListener carrying the file-server URL of the content. After
 * a tap, a VoicePlayerListener drives stopIcon, playingIcon, loadingBar and durationText on this
 * holder through the click handler.
 */
package com.solbelix.module.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbelix.R;
import com.solbelix.common.utils.MediaPlayerSingleton;
import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.module.chat.model.ChatMessage;

/**
 * Chat message of voices view.
 */
public final class VoiceMessageHolder extends BaseChatHolder {

	/**
	 * Created on the first click by VoiceClickListener and reused for later clicks on this holder
	 * until it is bound again.
	 */
	MediaPlayerSingleton.OnMediaPlayerListener playerListener;

	ImageView stopIcon;

	ImageView playingIcon;

	TextView durationText;

	ProgressBar loadingBar;

	private ImageView voiceIcon;

	public VoiceMessageHolder(Context context, View itemView) {
		super(context, itemView);
	}

	@Override
	public final void initViews() {
		super.initViews();
		stopIcon = (ImageView) itemView.findViewById(R.id.iv_voice_state_stop);
		playingIcon = (ImageView) itemView.findViewById(R.id.iv_voice_state_playing);
		voiceIcon = (ImageView) itemView.findViewById(R.id.iv_chat_message_content_icon);
		durationText = (TextView) itemView.findViewById(R.id.tv_chat_message_content_description);
		loadingBar = (ProgressBar) itemView.findViewById(R.id.pb_loading);
	}

	@Override
	public final void bind(ChatMessage message) {
		super.bind(message);
		stopIcon.setVisibility(View.VISIBLE);
		playingIcon.setVisibility(View.INVISIBLE);
		// A zero duration shows the voice icon instead of "0s"; a later tap switches to the
		// duration text, which onPrepared fills.
		if (message.getDuration() == 0) {
			showDuration(false);
		} else {
			durationText.setText(message.getDuration() + "s");
			showDuration(true);
		}

		// 声音路径
		String url = SharedPreferenceConstants.getFileServer() + message.getContent();

		bubbleLayout.setOnClickListener(new VoiceClickListener(this, message, url));
	}

	final void showDuration(boolean show) {
		// The voice icon and the duration text share one slot: exactly one is visible, the other
		// INVISIBLE so the layout keeps its size.
		if (show) {
			voiceIcon.setVisibility(View.INVISIBLE);
			durationText.setVisibility(View.VISIBLE);
		} else {
			voiceIcon.setVisibility(View.VISIBLE);
			durationText.setVisibility(View.INVISIBLE);
		}
	}
}
