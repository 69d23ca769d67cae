package com.solbelix.module.chat;

import java.io.File;

/**
 * 发送录音：在UI线程中把录好的文件作为语音消息（类型2）发送
 */
final class VoiceSendTask implements Runnable {
	final ChatSendListener listener;
	final String path;

	VoiceSendTask(ChatSendListener listener, String path) {
		this.listener = listener;
		this.path = path;
	}

	@Override
	public void run() {
		listener.activity.sendFileMessage(new File(path), 2);
	}
}
