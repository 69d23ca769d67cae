/*
 * Downloads a voice file from its URL into the external cache directory of the holder's context
 * and records the returned local path against the message id in SingleMessageDb; it runs on the
 * thread VoiceClickListener starts, off the UI thread.
 */
package com.solbelix.module.chat;

import com.solbelix.core.TransferManager;
import com.solbelix.module.chat.db.SingleMessageDb;
import com.solbelix.module.chat.model.ChatMessage;

final class VoiceDownloadRunnable implements Runnable {
	@Override
	public final void run() {
		final String path = TransferManager.downloadFile(url,
				(listener.holder.getContext()).getExternalCacheDir()
						.getAbsolutePath());
		SingleMessageDb.getInstance().updateFilePath(message.getId(), path);
	}

	VoiceDownloadRunnable(VoiceClickListener voiceClickListener, String url,
			ChatMessage message) {
		listener = voiceClickListener;
		this.url = url;
		this.message = message;
	}

	private final String url;
	private final ChatMessage message;
	final VoiceClickListener listener;
}
