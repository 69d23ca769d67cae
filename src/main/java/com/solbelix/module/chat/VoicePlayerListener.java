/*
 * Receives player callbacks for a voice message and mirrors them onto the VoiceMessageHolder
 * reached through its click handler: onPrepared saves and shows the duration, showLoading, onStart
 * and onStop switch between the loading bar, stop icon and playing icon, and redownloadFile
 * fetches the file again on a new thread.
 */
package com.solbelix.module.chat;

import android.view.View;

import com.solbelix.common.utils.MediaPlayerSingleton;
import com.solbelix.module.chat.db.SingleMessageDb;
import com.solbelix.module.chat.model.ChatMessage;

final class VoicePlayerListener implements MediaPlayerSingleton.OnMediaPlayerListener {

	private final String url;
	private final ChatMessage message;
	final VoiceClickListener clickHandler;

	VoicePlayerListener(VoiceClickListener voiceClickListener,
			ChatMessage message, String url) {
		this.clickHandler = voiceClickListener;
		this.message = message;
		this.url = url;
	}

	@Override
	public final void onPrepared(MediaPlayerSingleton singleton) {
		// A reported 0 is raised to 1, so it becomes "1s" on screen and 1 in both the message
		// object and SingleMessageDb.
		int duration = singleton.getDurationSec();
		if (duration == 0)
			duration = 1;
		message.setDuration(duration);
		// 更新语音时长
		SingleMessageDb.getInstance().updateDuration(message.getId(),
				message.getDuration());
		this.clickHandler.holder.durationText.setText(message.getDuration()
				+ "s");
	}

	@Override
	public final void redownloadFile() {
		new Thread(new VoiceRedownloadRunnable(this, url, message)).start();
	}

	@Override
	public final void showLoading() {
		// Each view is null-checked, so a layout lacking one of them skips it rather than failing.
		if (this.clickHandler.holder.loadingBar != null)
			this.clickHandler.holder.loadingBar.setVisibility(View.VISIBLE);
		if (this.clickHandler.holder.stopIcon != null)
			this.clickHandler.holder.stopIcon.setVisibility(View.INVISIBLE);
		if (this.clickHandler.holder.playingIcon != null)
			this.clickHandler.holder.playingIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onStart() {
		if (this.clickHandler.holder.loadingBar != null)
			this.clickHandler.holder.loadingBar.setVisibility(View.INVISIBLE);
		if (this.clickHandler.holder.stopIcon != null)
			this.clickHandler.holder.stopIcon.setVisibility(View.INVISIBLE);
		if (this.clickHandler.holder.playingIcon != null)
			this.clickHandler.holder.playingIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onStop() {
		if (this.clickHandler.holder.loadingBar != null)
			this.clickHandler.holder.loadingBar.setVisibility(View.INVISIBLE);
		if (this.clickHandler.holder.stopIcon != null)
			this.clickHandler.holder.stopIcon.setVisibility(View.VISIBLE);
		if (this.clickHandler.holder.playingIcon != null)
			this.clickHandler.holder.playingIcon.setVisibility(View.INVISIBLE);
	}
}
