/*
 * Dialog button handler for SettingActivity: it dismisses the dialog first and then starts the
 * app's shared workerThread.
 */
package com.solbelix.module.setting;

import android.content.DialogInterface;

final class SettingStartListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	SettingStartListener(SettingActivity settingActivity) {
		activity = settingActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.app.workerThread.start();
	}
}
