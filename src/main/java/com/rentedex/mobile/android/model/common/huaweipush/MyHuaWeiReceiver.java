/*
 * Handles HMS push callbacks. A new registration token is saved in the static
 * M1ApplicationContext.huaWeiToken for other code to read. Each payload is decoded from UTF-8 and
 * passed, with the context, to Notifier.disintegrateMessage. Event extras are logged before the
 * base PushReceiver processes the event.
 */
package com.rentedex.mobile.android.model.common.huaweipush;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.common.androidpn.client.Notifier;

import java.io.UnsupportedEncodingException;

/**
 *@描述：华为Push
 */
public class MyHuaWeiReceiver extends PushReceiver{
	@Override
	public void onToken(Context context, String token, Bundle extras) {
		CMPLog.i("allPush","华为注册成功token="+token);
		M1ApplicationContext.huaWeiToken=token;
	}

	@Override
	public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
		try {
			// Every Java platform must support UTF-8, so the catch below is not reached in
			// practice.
			String content = new String(msg, "UTF-8");
			CMPLog.i("allPush","华为收到的消息内容content="+content);
			Notifier.disintegrateMessage(content,context);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void onEvent(Context context, Event event, Bundle extras) {
		String content = "收到通知附加消息： " + extras.getString("pushMsg");
		Log.d("allPush", content);

		super.onEvent(context, event, extras);
	}
}
