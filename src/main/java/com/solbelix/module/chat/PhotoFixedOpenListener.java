package com.solbelix.module.chat;

import android.content.Intent;

import com.solbelix.common.activity.PhotoPreActivity;
import com.solbelix.common.utils.PhotoUtil;

final class PhotoFixedOpenListener implements PhotoUtil.PhotoFixCallbackListener {
	final ChatBaseActivity activity;

	PhotoFixedOpenListener(ChatBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFixed() {
		Intent intent = new Intent(activity, PhotoPreActivity.class);
		intent.putExtra("photo", true);
		intent.putExtra("filePath", activity.photoFile.getAbsolutePath());
		activity.startActivityForResult(intent, 3);
	}
}
