/*
 * Handler that keeps a MessageService reference but defers handleMessage to the base Handler, so
 * posted Runnables still run while plain messages do nothing.
 */
package com.solbelix.core;

import android.os.Handler;
import android.os.Message;

final class ServiceHandler extends Handler {
	final MessageService service;

	private ServiceHandler(MessageService service) {
		this.service = service;
	}

	ServiceHandler(MessageService service, byte unused) {
		this(service);
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
	}
}
