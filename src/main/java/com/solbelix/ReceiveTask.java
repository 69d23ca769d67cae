/*
 * Runnable that routes one broadcast intent to its activity on the UI thread. Status broadcasts
 * and zero results go to onReceiveMessage, and failures go to onErroMessage.
 */
package com.solbelix;

import android.content.Intent;

/**
 * @ClassName: ReceiveTask
 * @Description: 用于接收广播信息
 */
final class ReceiveTask implements Runnable {
	final NetworkBroadcastReceiver receiver;
	
	private final Intent intent;
	
	ReceiveTask(NetworkBroadcastReceiver receiver, Intent intent) {
		this.receiver = receiver;
		this.intent = intent;
	}
	
	@Override
	public final void run() {
		int status = intent.getIntExtra("status", -1);
		// 网络状态广播
		boolean hasStatus = status == 3 
							|| status == 4 
							|| status == 2 
							|| status == 1;
		
		int opResult = intent.getIntExtra("NET_OP_RESULT", 0);
		// A status of 1 to 4 always counts as an update. Otherwise a NET_OP_RESULT of -1 or -2
		// reports an error with NET_OP_ID as its status, and other nonzero results are dropped.
		if (opResult == 0 || (opResult != 0 && hasStatus)) {
			receiver.activity.onReceiveMessage(intent);
			return;
		}
		
		switch (opResult) {
			case -2:
			case -1:
				int opId = intent.getIntExtra("NET_OP_ID", 0);
				int uri = intent.getIntExtra("uri", 0);
				receiver.activity.onErroMessage(uri, opId);
				break;
			default:
				break;
		}
	}
}
