package com.solbelix.core;

import java.io.IOException;

/**
 * Reads from the socket until shutdown(). connectSocket runs once before the loop and again after
 * every failed pass: no data, end of stream, IOException or not connected.
 */
final class ReaderThread extends Thread {
	private volatile boolean stopped = false;
	final MessageService service;

	private ReaderThread(MessageService service) {
		this.service = service;
	}

	ReaderThread(MessageService service, byte unused) {
		this(service);
	}

	/**
	 * Closing the socket unblocks a read() in progress so the loop can see stopped. join() then
	 * waits for run() to end, so calling this from the reader thread itself would wait forever.
	 */
	public final void shutdown() {
		stopped = true;
		try {
			if (service.socket != null)
				service.socket.close();
		} catch (IOException e) {
		}
		try {
			join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public final void run() {
		service.connectSocket();
		int failed;

		while (true) {
			if (stopped)
				break;

			try {
				if (service.connectionState == ConnectState.CONNECT_OK) {
					int read = service.socket.getInputStream().read(service.readBuffer);
					// A return of -1 means end of stream. 0 is also counted as a failure.
					if (read <= 0) {
						failed = 1;
					} else {
						service.inputBuffer.appendData(service.readBuffer, read);
						service.parsePackets();
						service.notifyConnectionStatus(2);
						failed = 0;
					}
				} else {
					// 未连接时等待 3 秒后再检查
					try {
						Thread.sleep(3000L);
					} catch (InterruptedException e) {
					}
					service.notifyConnectionStatus(0);
					failed = 1;
				}
			} catch (IOException e) {
				failed = 1;
			}

			// A successful pass loops straight back to reading. A stop seen after a failed pass
			// skips connectSocket and leaves the loop.
			if ((failed == 0) || (stopped))
				continue;

			service.connectSocket();
		}

		// On exit, notifyConnectionStatus receives 1, compared with 2 after data and 0 while not connected.
		service.markNetworkDown();

		service.notifyConnectionStatus(1);
	}
}
