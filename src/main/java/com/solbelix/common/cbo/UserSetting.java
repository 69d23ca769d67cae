/*
 * Reads the new-message notification switches through SharedPreferenceUtil at call time. Nothing
 * is cached in this object, so each getter reflects the latest saved value.
 */
package com.solbelix.common.cbo;

import android.content.Context;

import com.solbelix.common.utils.SharedPreferenceConstants;
import com.solbelix.common.utils.SharedPreferenceUtil;

/**
 * 新消息通知设置
 */
public class UserSetting {

	private SharedPreferenceUtil spUtil;

	public UserSetting(Context context) {
		spUtil = SharedPreferenceUtil.getInstance(context);
	}

	/** 接收新消息通知 */
	public boolean isNotice() {
		// Notify, vibrate and sound default to true when never saved; the content-hiding switch
		// defaults to false.
		return spUtil.getBoolean(SharedPreferenceConstants.SETTING_NEW_NOTIFI, true);
	}

	/** 振动 */
	public boolean isShake() {
		return spUtil.getBoolean(SharedPreferenceConstants.SETTING_SHAKE_NOTIFI, true);
	}

	/** 声音 */
	public boolean isMusic() {
		return spUtil.getBoolean(SharedPreferenceConstants.SETTING_VOICE_NOTIFI, true);
	}

	/** 为 true 时通知栏不显示消息内容 */
	public boolean isNoticeWithContent() {
		return spUtil.getBoolean(SharedPreferenceConstants.SETTING_MSG_CONTENT_NOTIFI, false);
	}
}
