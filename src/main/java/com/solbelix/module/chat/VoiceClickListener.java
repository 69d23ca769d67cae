/*
 * Plays or stops a voice message when its bubble is tapped, starting a background download when no
 * local file is recorded and routing player callbacks to a VoicePlayerListener tied to this click
 * handler.
 */
package com.solbelix.module.chat;

import android.view.View;

import com.solbelix.common.utils.MediaPlayerSingleton;
import com.solbelix.common.utils.StringTools;
import com.solbelix.module.chat.model.ChatMessage;

final class VoiceClickListener implements View.OnClickListener {

	private final String url;
	private final ChatMessage message;
	final VoiceMessageHolder holder;

	VoiceClickListener(VoiceMessageHolder holder, ChatMessage message,
			String url) {
		this.holder = holder;
		this.message = message;
		this.url = url;
	}

	@Override
	public final void onClick(View v) {
		// 如果语音不存在，则从服务器下载
		if (StringTools.isEmpty(message.getFilePath())) {
			// The download runs on its own thread and this click does not wait for it.
			new Thread(new VoiceDownloadRunnable(this, url, message)).start();
		}
		// 创建播放监听器
		if (holder.playerListener == null || ((VoicePlayerListener) holder.playerListener).clickHandler != this) {
			// Built on the first click after each bind, so it keeps this bind's message and url.
			holder.playerListener = new VoicePlayerListener(this, message, url);
		}

		// Prefers the local file when one is recorded, otherwise passes the url built in
		// VoiceMessageHolder.bind.
		String path = url;
		if (StringTools.isNotEmpty(message.getFilePath())) {
			path = message.getFilePath();
		}
		MediaPlayerSingleton.newInstance(holder.playerListener, message.getId()).playOrStop(path);
		holder.showDuration(true);
	}
}
