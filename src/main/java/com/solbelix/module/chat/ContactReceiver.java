package com.solbelix.module.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solbelix.common.utils.Log;

/**
 * Reloads the contact list whenever the refreshContactList broadcast registered in ContactActivity
 * arrives.
 */
public class ContactReceiver extends BroadcastReceiver {

	public ContactReceiver(final ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		Log.v(">>>有新消息ContactReceiver");
		activity.refreshContacts();
	}

	final ContactActivity activity;
}
