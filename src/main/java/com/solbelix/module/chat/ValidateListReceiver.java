package com.solbelix.module.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solbelix.common.utils.Log;

/**
 * Applies status changes broadcast on refreshValidateList to the list activity it holds.
 */
public class ValidateListReceiver extends BroadcastReceiver {
	public ValidateListReceiver(ValidateListActivity validateListActivity) {
		super();
		this.activity = validateListActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v(">>>有新消息ValidateListReceiver");
		// Missing extras default to 0, so only entries whose seq is 0 would change.
		int seq = intent.getIntExtra("validate_current_seq", 0);
		int status = intent.getIntExtra("validate_current_status", 0);
		this.activity.updateStatus(seq, status);
	}

	final ValidateListActivity activity;
}
