/*
 * Stand-in for the Baidu Cloud Push SDK (com.baidu.android.pushservice), which no public
 * registry serves. Only the members the app calls are here. There is no Baidu push channel on
 * this machine, so starting the work binds to nothing and no channel id is ever delivered: the
 * app's token poll (MainActivity2.initPush) then falls back to its "default" token.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	/** 启动推送服务: no push service to bind to, so no bind result is sent back. */
	public static void startWork(Context context, int loginType, String apiKey) {
	}

	/** 停止推送服务 */
	public static void stopWork(Context context) {
	}
}
