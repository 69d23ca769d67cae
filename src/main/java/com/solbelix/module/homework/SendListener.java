/*
 * Handles the comment box's send actions. Text of at most 500 characters goes to sendComment for
 * activity.trendId, while a recorded voice file is uploaded first and replied later through
 * HomeworkHandler.
 */
package com.solbelix.module.homework;

import com.solbelix.common.views.MySendLayoutSimple.OnSendListener;
import com.solbelix.core.FilePost;

import java.io.File;

final class SendListener implements OnSendListener {
	final HomeworkActivity activity;

	SendListener(HomeworkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void sendText(String text) {
		// Longer text shows a dialog and sends nothing.
		if (text.length() > 500) {
			activity.showDialog("评论字数不能超过500字");
		} else {
			activity.sendComment(activity.trendId, text);
		}
	}

	@Override
	public void sendVoice(String url) {
		FilePost file = new FilePost();
		file.setFile(new File(url));
		file.setFileType(0);
		activity.voiceUploader.sendFile(file, 2);
	}
}
