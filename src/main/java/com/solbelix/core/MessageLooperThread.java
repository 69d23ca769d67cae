package com.solbelix.core;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * Owns the looper that RequestHandler and the periodic tasks run on, so all their sends happen on
 * this one thread.
 */
final class MessageLooperThread extends Thread {
	private Looper looper;
	final MessageService service;
	private RequestHandler requestHandler;
	private final CountDownLatch handlerReady = new CountDownLatch(1);

	private MessageLooperThread(MessageService service) {
		this.service = service;
	}

	MessageLooperThread(MessageService service, byte unused) {
		this(service);
	}

	/**
	 * looper.quit() makes Looper.loop() return so run() can finish and join() can complete.
	 * Calling this from this thread would wait forever.
	 */
	public final void quit() {
		// A quit right after start waits until run() has set the looper, or join() would wait forever.
		try {
			handlerReady.await();
		} catch (InterruptedException e) {
		}
		if (looper != null)
			looper.quit();
		looper = null;
		try {
			join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	
	/*
	 * 向队列中投递请求
	 * 
	 * @see com.solbelix.core.RequestHandler#handleMessage
	 */
	public final boolean dispatch(Object request, int uri) {
		// Before run() has created the handler, wait for it, so an early login is not lost.
		try {
			handlerReady.await();
		} catch (InterruptedException e) {
			return false;
		}
		requestHandler.postRequest(request, uri);
		return true;
	}

	public final void run() {
		Looper.prepare();
		looper = Looper.myLooper();
		requestHandler = new RequestHandler(service, (byte) 0);
		handlerReady.countDown();
		// First runs come after 30 s for the heartbeat, 20 min for the cookie refresh and 2 s for
		// the poll.
		requestHandler.postDelayed(new HeartbeatTask(service, requestHandler), 30000L);
		requestHandler.postDelayed(new CookieRefreshTask(service, requestHandler), 1200000L);
		requestHandler.postDelayed(new PollRunnable(service, requestHandler), 2000L);
		Looper.loop();
		// Runs only once Looper.loop() has returned, that is, after quit().
		service.failAllPendingRequests();
	}
}
