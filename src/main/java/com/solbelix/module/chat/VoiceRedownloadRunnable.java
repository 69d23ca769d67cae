/*
 * Downloads a voice file again when the player asks through VoicePlayerListener.redownloadFile,
 * saving into the external cache directory of the holder's context and writing the new local path
 * for the message id to SingleMessageDb, all on its own thread.
 */
package com.solbelix.module.chat;

import com.solbelix.common.utils.Log;
import com.solbelix.core.TransferManager;
import com.solbelix.module.chat.db.SingleMessageDb;
import com.solbelix.module.chat.model.ChatMessage;

final class VoiceRedownloadRunnable implements Runnable {
	@Override
	public final void run() {
		Log.d(">>> #redownloadFile");
		final String path = TransferManager.downloadFile(url,
				(listener.clickHandler.holder.getContext()).getExternalCacheDir()
						.getAbsolutePath());
		SingleMessageDb.getInstance().updateFilePath(message.getId(), path);
	}

	VoiceRedownloadRunnable(VoicePlayerListener voicePlayerListener,
			String url, ChatMessage message) {
		this.listener = voicePlayerListener;
		this.url = url;
		this.message = message;
	}

	private final String url;
	private final ChatMessage message;
	final VoicePlayerListener listener;
}
