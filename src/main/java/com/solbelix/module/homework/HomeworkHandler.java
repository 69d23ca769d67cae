/*
 * Handles voiceUploader results. For message 2 it parses the result as JSON. On status 0 it sends
 * the first returned url as a reply to activity.trendId. Any other status shows a failure toast,
 * and a parse error is only logged.
 */
package com.solbelix.module.homework;

import android.os.Handler;
import android.os.Message;

import com.solbelix.common.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HomeworkHandler extends Handler {
	final HomeworkActivity activity;

	HomeworkHandler(HomeworkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				if (json.optInt("status") == 0) {
					JSONArray urls = json.optJSONArray("urls");
					// A success with no urls sends no reply.
					if (urls != null && urls.length() > 0) {
						JSONObject file = urls.optJSONObject(0);
						activity.sendComment(activity.trendId, file.optString("url"));
					}
				} else {
					activity.showToast("语音上传失败");
				}
			} catch (JSONException e) {
				Log.e(e);
			}
			break;
		default:
		}
	}
}
