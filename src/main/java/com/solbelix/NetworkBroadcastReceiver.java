/*
 * Broadcast receiver bound to one BaseActivity. It wraps each received intent in a ReceiveTask and
 * posts it to that activity's UI thread.
 */
package com.solbelix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @ClassName: NetworkBroadcastReceiver
 * @Description: 用于接收来自网络的广播信息
 */
final class NetworkBroadcastReceiver extends BroadcastReceiver {
	final BaseActivity activity;
	
	private NetworkBroadcastReceiver(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	NetworkBroadcastReceiver(BaseActivity activity, byte marker) {
		this(activity);
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.runOnUiThread(new ReceiveTask(this, intent));
	}
}
