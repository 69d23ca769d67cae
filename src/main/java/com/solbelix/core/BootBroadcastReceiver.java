/*
 * Starts MessageService whenever it receives a broadcast. It never checks the intent's action, so
 * which broadcasts arrive is decided only where the receiver is registered.
 */
package com.solbelix.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;


public class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {


            Log.e("MessageService", "唤醒应用");

            Intent service = new Intent(context, MessageService.class);

            context.startService(service);


    }


}
