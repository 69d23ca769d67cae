/*
 * Handles the logout confirm dialog for SettingActivity. OK blanks the stored user password, sends
 * a SeqReq carrying the user's uid through app.sendRequest with code 4610, and then broadcasts the
 * android.intent.action.p.QUITCURRENTACCOUNT action. Cancel does nothing.
 */
package com.solbelix.module.setting;

import android.content.Intent;

import com.solbelix.UserDataHolder;
import com.solbelix.common.utils.UIHelp;
import com.solbelix.protocol.SeqReq;

final class LogoutConfirmListener implements UIHelp.OnConfirmDialogClickListener {
	final SettingActivity activity;

	LogoutConfirmListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onCancelClick() {
	}

	@Override
	public final void onOkClick() {
		UserDataHolder.getUserInfo().setPassword("");
		SeqReq logoutReq = new SeqReq();
		logoutReq.value = UserDataHolder.getUserInfo().getUid();
		activity.app.sendRequest(logoutReq, 4610);
		Intent intent = new Intent("android.intent.action.p.QUITCURRENTACCOUNT");
		activity.sendBroadcast(intent);
	}
}
