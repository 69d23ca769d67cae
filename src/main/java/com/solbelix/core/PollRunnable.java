/*
 * Asks MessageService for stale requests on each run. For each one, it builds an intent with the
 * request's uri, its sequence and a result of -2, passes it to dispatchIntent, then removes the
 * request with removePendingRequest. The task reposts itself on the handler after two seconds
 * every time, so once posted it keeps polling until removed from that handler.
 */
package com.solbelix.core;

import android.content.Intent;
import android.os.Handler;

import com.solbelix.common.cbo.DelayEntity;

import java.util.ArrayList;
import java.util.ListIterator;

final class PollRunnable implements Runnable {
	final MessageService service;
	private Handler handler;

	PollRunnable(MessageService service, Handler handler) {
		this.service = service;
		this.handler = handler;
	}

	@Override
	public final void run() {

		ArrayList staleRequests = service.collectStaleRequests();

		if (staleRequests.size() > 0) {
			ListIterator iter = staleRequests.listIterator();

			while (iter.hasNext()) {
				DelayEntity entity = (DelayEntity) iter.next();

				Intent intent = new Intent("com.solbelix.messageservice");
				intent.putExtra("uri", entity.uri);
				intent.putExtra("NET_OP_ID", entity.sequence);
				intent.putExtra("NET_OP_RESULT", -2);

				service.dispatchIntent(intent);
				service.removePendingRequest(entity.sequence);
			}
		}

		handler.postDelayed(this, 2000L);
	}

}
