/*
 * Keepalive task that reposts itself every 30 seconds on its handler. While the service is
 * connected and logged in, each run either counts a miss and sends a HeartbeatReq or, once
 * pingMisses has reached maxPingMisses, closes the socket instead. Nothing in this class lowers
 * pingMisses.
 */
package com.solbelix.core;

import android.os.Handler;
import android.util.Log;

import com.solbelix.protocol.HeartbeatReq;

import java.io.IOException;

final class HeartbeatTask implements Runnable
{
    final MessageService service;
    
    private Handler handler;
    
    HeartbeatTask(MessageService service, Handler handler)
    {
        this.service = service;
        this.handler = handler;
    }
    
    public final void run()
    {
    	if (service.connectionState == ConnectState.CONNECT_OK && service.loggedIn)
        {
            // With maxPingMisses of 3, three runs without a reset raise the count to 3, and the
            // fourth run closes the socket; ReaderThread's next read then fails and it calls
            // connectSocket.
            if (service.pingMisses >= service.maxPingMisses)
            {
                Log.d(MessageService.logTag, "---HEART BEAT LOST!!!---");
                try
                {
                    service.socket.close();
                }
                catch (IOException e)
                {
                }
            }
            else
            {
                service.pingMisses++;
                HeartbeatReq heartbeatReq = new HeartbeatReq();
                PacketWriter writer = new PacketWriter(new byte[32]);
                heartbeatReq.write(writer);
                service.sendBytes(writer.getBuffer(), writer.getWritePos());
                Log.d(MessageService.logTag, "---PING---");
            }
            
        }
        handler.postDelayed(this, 30000L);
    }

}
