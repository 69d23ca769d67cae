/*
 * Reflects playback of a voice message on the VoiceStatusHolder reached through its click handler:
 * showLoading, onStart and onStop switch between the loading bar, stop icon and playing icon,
 * while onPrepared and redownloadFile do nothing.
 */
package com.solbelix.module.chat;

import android.view.View;

import com.solbelix.common.utils.MediaPlayerSingleton;

final class VoiceStatusPlayerListener implements MediaPlayerSingleton.OnMediaPlayerListener {

	final VoiceStatusClickListener clickHandler;

	VoiceStatusPlayerListener(VoiceStatusClickListener voiceClickListener) {
		this.clickHandler = voiceClickListener;
	}

	@Override
	public final void onPrepared(MediaPlayerSingleton singleton) {

	}

	@Override
	public final void redownloadFile() {

	}

	@Override
	public final void showLoading() {
		// No null checks here, so initViews must have found all three views before playback
		// begins.
		clickHandler.holder.loadingBar.setVisibility(View.VISIBLE);
		clickHandler.holder.stopIcon.setVisibility(View.INVISIBLE);
		clickHandler.holder.playingIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onStart() {
		clickHandler.holder.loadingBar.setVisibility(View.GONE);
		clickHandler.holder.stopIcon.setVisibility(View.INVISIBLE);
		clickHandler.holder.playingIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onStop() {
		clickHandler.holder.loadingBar.setVisibility(View.GONE);
		clickHandler.holder.stopIcon.setVisibility(View.VISIBLE);
		clickHandler.holder.playingIcon.setVisibility(View.INVISIBLE);
	}
}
