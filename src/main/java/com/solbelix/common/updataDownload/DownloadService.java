/*
 * Returns the same DownloadBinder instance to every client that binds. The binder adds no methods
 * of its own.
 */
package com.solbelix.common.updataDownload;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 应用更新下载服务
 */
public class DownloadService extends Service {

	private final DownloadBinder binder = new DownloadBinder();

	public class DownloadBinder extends Binder {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
