package com.solbelix.module.chat;

import com.solbelix.common.utils.PhotoUtil;
import com.solbelix.common.views.MySendLayout;

/**
 * show更多
 * 
 * @Description: 菜单项点击监听
 */
final class MenuIntentListener implements MySendLayout.OnMenuIntentListener {
	final ChatSingleActivity activity;

	MenuIntentListener(ChatSingleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void toChoicePicture() {
		if (ChatBaseActivity.isSdCardMounted()) {
			this.activity.photoFile = PhotoUtil.choosePhotoIntent(activity, 2);
		} else {
			this.activity.showToast("sdcard 未打开");
		}

	}

	@Override
	public void toLocation() {
	}

	@Override
	public void toTakePhoto() {
		if (ChatBaseActivity.isSdCardMounted()) {
			activity.photoFile = PhotoUtil.takePhotoIntent(activity, 1);
		} else {
			activity.showToast("sdcard 未打开");
		}
	}
}
