/*
 * Stand-in for the Xiaomi MiPush client SDK (com.xiaomi.mipush.sdk), which no public registry
 * serves. The real receiver unpacks the SDK's own broadcasts; here no MiPush service sends any,
 * so onReceive hands nothing on and the callbacks keep the SDK's empty defaults.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

	/** 透传消息 */
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
	}

	/** 通知栏消息到达 */
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
	}

	/** 通知栏消息被点击 */
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
	}

	/** 命令执行结果 */
	public void onCommandResult(Context context, MiPushCommandMessage message) {
	}

	/** 注册结果 */
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
	}
}
