/*
 * Stand-in for the Xiaomi MiPush client SDK (com.xiaomi.mipush.sdk), which no public registry
 * serves. Only the members the app calls are here. No MiPush service runs on this machine, so
 * this plays its part on the device: registering makes up the registration id (regId) the
 * service would issue, a random one per registration (the only made-up value), and hands the
 * "register" result to the app's receiver as the service's broadcast (see PushMessageReceiver).
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.UUID;

public abstract class MiPushClient {

	/** 注册命令 */
	public static final String COMMAND_REGISTER = "register";

	/** 注册小米推送: the register result (code 0, the regId) goes to the app's PushMessageReceiver. */
	public static void registerPush(Context context, String appID, String appKey) {
		MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER,
				Collections.singletonList(UUID.randomUUID().toString().replace("-", "")), 0);
		context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_COMMAND, result));
	}

	/** 注销小米推送 */
	public static void unregisterPush(Context context) {
	}
}
