/*
 * Plays or stops a voice message from its recorded local file path when the bubble is tapped, with
 * no remote fallback.
 */
package com.solbelix.module.chat;

import android.view.View;

import com.solbelix.common.utils.MediaPlayerSingleton;
import com.solbelix.module.chat.model.ChatMessage;

final class VoiceStatusClickListener implements View.OnClickListener {

	private final ChatMessage message;
	final VoiceStatusHolder holder;

	VoiceStatusClickListener(VoiceStatusHolder holder, ChatMessage message) {
		this.holder = holder;
		this.message = message;
	}

	@Override
	public final void onClick(View v) {
		// 创建播放监听器
		if (holder.playerListener == null) {
			holder.playerListener = new VoiceStatusPlayerListener(this);
		}

		MediaPlayerSingleton.newInstance(holder.playerListener, message.getId()).playOrStop(message.getFilePath());
	}

}
