/*
 * Stand-in for the Baidu Cloud Push SDK (com.baidu.android.pushservice), which no public
 * registry serves. Only the members the app calls are here. No Baidu push service runs on this
 * machine, so this plays its part on the device: starting the work binds at once and sends the
 * bind result (code 0 and the channel id the service would issue, a random one per start: the
 * only made-up value) as the service's broadcast to the app's package, where a receiver of the
 * SDK would take it. The app declares none, so its token poll (MainActivity2.initPush) ends
 * with its "default" Baidu token.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {

	/** 推送服务的广播 */
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

	/** 启动推送服务: the bind result goes to the app's package. */
	public static void startWork(Context context, int loginType, String apiKey) {
		context.sendBroadcast(new Intent(ACTION_RECEIVE).setPackage(context.getPackageName()).putExtra("method", "bind")
				.putExtra("error", 0).putExtra("channelId", UUID.randomUUID().toString().replace("-", "")));
	}

	/** 停止推送服务 */
	public static void stopWork(Context context) {
	}
}
