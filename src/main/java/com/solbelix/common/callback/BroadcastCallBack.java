/*
 * Callback for handing over a received broadcast Intent and for reporting the result of a message,
 * identified by its id and a time.
 */
package com.solbelix.common.callback;

import android.content.Intent;

/**
 * 广播回调类接口
 */
public interface BroadcastCallBack {
	public void onReceiveMessage(Intent intent);	//接收消息
	public void onErroMessage(int msgId, long time);	//发送消息成功与否的回调
}
