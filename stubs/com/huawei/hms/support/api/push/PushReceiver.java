/*
 * Stand-in for the Huawei Mobile Services 2.x push SDK (com.huawei.hms), which is served only by
 * Huawei's own repository, not by any public registry. Only the members the app calls are here.
 * The real receiver unpacks the HMS service's broadcasts; no such service runs here, so
 * onReceive hands nothing on and the callbacks keep the SDK's empty defaults.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

	/** 通知栏事件 */
	public enum Event {
		NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
	}

	@Override
	public void onReceive(Context context, Intent intent) {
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
