/*
 * Runs on its handler's looper, sending a RefreshCookieReq for sessionId only while the service is
 * connected and logged in, and reposts itself after every run whether or not anything was sent.
 */
package com.solbelix.core;

import android.os.Handler;
import android.util.Log;

import com.solbelix.protocol.RefreshCookieReq;

final class CookieRefreshTask implements Runnable {
	final MessageService service;

	private Handler handler;

	CookieRefreshTask(MessageService service, Handler handler) {
		this.service = service;
		this.handler = handler;
	}

	public final void run() {
		Log.d(MessageService.logTag, "---Refresh Cookie---" + service.sessionToken);
		if ((service.connectionState == ConnectState.CONNECT_OK) && (service.loggedIn)) {
			RefreshCookieReq refreshCookieReq = new RefreshCookieReq();
			refreshCookieReq.uid = service.sessionId;
			// Every refresh uses seqId 0, so refreshes cannot be told apart by sequence id.
			refreshCookieReq.seqId = 0;
			PacketWriter writer = new PacketWriter(new byte[32]);
			refreshCookieReq.write(writer);
			service.sendBytes(writer.getBuffer(), writer.getWritePos());
		}
		// 每 20 分钟刷新一次
		handler.postDelayed(this, 1200000L);
	}
}
