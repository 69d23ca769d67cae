/*
 * Keeps MyApplication's messageService field in step with the bound core service. It is set when
 * the connection is made and set back to null when the connection drops.
 */
package com.solbelix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.solbelix.core.ServiceBinder;

final class CoreServiceConnection implements ServiceConnection {
    final MyApplication application;

    CoreServiceConnection(MyApplication app) {
        application = app;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // The binder must be a ServiceBinder; any other type throws ClassCastException here.
        application.messageService = ((ServiceBinder) service).getService();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        application.messageService = null;
    }
}
