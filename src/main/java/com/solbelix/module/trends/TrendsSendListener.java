/*
 * Send callbacks from the comment box. Text longer than 500 characters shows a dialog and is not
 * sent; shorter text goes out as a type 0 comment on commentTargetId. A recorded voice file goes
 * to the upload queue instead.
 */
package com.solbelix.module.trends;

import com.solbelix.common.views.MySendLayoutSimple;
import com.solbelix.core.FilePost;

import java.io.File;

final class TrendsSendListener implements MySendLayoutSimple.OnSendListener {
	final TrendsListActivity activity;

	TrendsSendListener(TrendsListActivity trendsListActivity) {
		this.activity = trendsListActivity;
	}

	@Override
	public final void sendText(String text) {
		if (text.length() > 500) {
			this.activity.showDialog("评论字数不能超过500字");
			return;
		}
		this.activity.sendCommentRequest(this.activity.commentTargetId, 0, text);
	}

	@Override
	public final void sendVoice(String voicePath) {
		FilePost filePost = new FilePost();
		filePost.setFile(new File(voicePath));
		filePost.setFileType(0);
		this.activity.uploadQueue.sendFile(filePost, 2);
	}
}
