/*
 * Wraps a MessageService.disconnect call with fixed force and silent flags, so the call can be
 * posted as a Runnable and run later.
 */
package com.solbelix.core;

final class ServiceRunnable implements Runnable {
	final MessageService service;
	private final boolean force;
	private final boolean silent;

	ServiceRunnable(MessageService service, boolean force, boolean silent) {
		this.service = service;
		this.force = force;
		this.silent = silent;
	}

	@Override
	public final void run() {
		this.service.disconnect(this.force, this.silent);
	}
}
