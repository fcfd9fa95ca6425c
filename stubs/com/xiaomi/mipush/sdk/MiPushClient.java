/*
 * Stand-in for the Xiaomi MiPush client SDK (com.xiaomi.mipush.sdk), which no public registry
 * serves. Only the members the app calls are here. There is no MiPush service on this machine,
 * so registering sends nothing and no registration result (regId) reaches the app's
 * PushMessageReceiver: the app's token poll then falls back to its "default" token.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public abstract class MiPushClient {

	/** 注册小米推送: no device service answers, so no register result follows. */
	public static void registerPush(Context context, String appID, String appKey) {
	}

	/** 注销小米推送 */
	public static void unregisterPush(Context context) {
	}
}
