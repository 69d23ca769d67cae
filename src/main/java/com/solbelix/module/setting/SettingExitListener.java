/*
 * Dialog button handler for SettingActivity: the button it is attached to calls app.disconnect()
 * and then dismisses the dialog.
 */
package com.solbelix.module.setting;

import android.content.DialogInterface;

final class SettingExitListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	SettingExitListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.app.disconnect();
		dialog.dismiss();
	}
}
