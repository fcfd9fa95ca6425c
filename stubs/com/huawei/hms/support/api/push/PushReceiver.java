/*
 * Stand-in for the Huawei Mobile Services 2.x push SDK (com.huawei.hms), which is served only by
 * Huawei's own repository, not by any public registry. Only the members the app calls are here.
 * The receiver unpacks the HMS service's broadcasts (the actions the app's manifest declares for
 * its receiver) and calls the callbacks the app overrides: ACTION_REGISTRATION with the token
 * (EXTRA_TOKEN, bytes) goes to onToken; ACTION_RECEIVE with a message (EXTRA_MESSAGE, bytes) to
 * onPushMsg, and with a notification event (EXTRA_EVENT, an Event's name) to onEvent.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

	/** token 到达 */
	public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
	/** 透传消息或通知栏事件到达 */
	public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";
	public static final String EXTRA_TOKEN = "token";
	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_EVENT = "event";

	/** 通知栏事件 */
	public enum Event {
		NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
		if (ACTION_REGISTRATION.equals(intent.getAction()) && extras.getByteArray(EXTRA_TOKEN) != null) {
			onToken(context, new String(extras.getByteArray(EXTRA_TOKEN)), extras);
		} else if (ACTION_RECEIVE.equals(intent.getAction()) && extras.getByteArray(EXTRA_MESSAGE) != null) {
			onPushMsg(context, extras.getByteArray(EXTRA_MESSAGE), extras);
		} else if (ACTION_RECEIVE.equals(intent.getAction()) && extras.getString(EXTRA_EVENT) != null) {
			onEvent(context, Event.valueOf(extras.getString(EXTRA_EVENT)), extras);
		}
	}

	/** 收到 token */
	public void onToken(Context context, String token, Bundle extras) {
	}

	/** 收到透传消息 */
	public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
		return false;
	}

	/** 收到通知栏事件 */
	public void onEvent(Context context, Event event, Bundle extras) {
	}
}
