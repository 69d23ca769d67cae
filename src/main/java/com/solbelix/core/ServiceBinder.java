/*
 * Binder that returns the MessageService it was built with through getService().
 */
package com.solbelix.core;

import android.os.Binder;

public final class ServiceBinder extends Binder {
	final MessageService service;

	public ServiceBinder(MessageService service) {
		this.service = service;
	}

	public final MessageService getService() {
		return service;
	}
}
