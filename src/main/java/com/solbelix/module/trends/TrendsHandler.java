/*
 * Handler given to TrendsListActivity's upload queue. For message what 2 it parses message.obj as
 * JSON. Status 0 posts the first entry's url as a type 2 comment on commentTargetId, and any other
 * status shows an upload-failure toast.
 */
package com.solbelix.module.trends;

import android.os.Handler;
import android.os.Message;

import com.solbelix.common.utils.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TrendsHandler extends Handler {
	final TrendsListActivity activity;

	TrendsHandler(TrendsListActivity trendsListActivity) {
		super();
		activity = trendsListActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 2:
			try {
				JSONObject response = new JSONObject(message.obj.toString());
				if (response.optInt("status") == 0) {
					JSONArray array = response.optJSONArray("urls");
					// A status 0 reply with a missing or empty urls array sends nothing and shows
					// no toast.
					if (array != null && array.length() > 0) {
						JSONObject url = array.optJSONObject(0);
						activity.sendCommentRequest(activity.commentTargetId,
								2, url.optString("url"));
					}
				} else {
					activity.showToast("语音上传失败");
				}
			} catch (JSONException e) {
				Log.e(e);
			}
			break;
		}
	}
}
