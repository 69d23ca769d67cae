/*
 * Stores the binder of the bound download service in MyApplication's downloadBinder field as soon
 * as the connection is made.
 */
package com.solbelix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.solbelix.common.updataDownload.DownloadService;

final class DownloadServiceConnection implements ServiceConnection {
    final MyApplication application;

    DownloadServiceConnection(MyApplication app) {
        application = app;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // The cast requires the service to return a DownloadService.DownloadBinder; any other
        // binder throws ClassCastException.
        application.downloadBinder = (DownloadService.DownloadBinder) service;
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {

    }
}
