/*
 * Handles HMS push callbacks. A new device token is stored in a static field of the application
 * context, and pass-through message bytes are decoded as UTF-8 and handed to
 * Notifier.disintegrateMessage with the receiving context. Other events are logged and then left
 * to the base receiver.
 */
package com.rentedex.mobile.android.model.common.baidupush;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.common.androidpn.client.Notifier;

import java.io.UnsupportedEncodingException;

public class MyHuaWeiReceiver extends PushReceiver {


	@Override
	public void onToken(Context context, String token, Bundle extras) {
		CMPLog.i("allPush", "华为注册成功token=" + token);
		M1ApplicationContext application = (M1ApplicationContext) context.getApplicationContext();
		application.getCurrMember();
		// Static field, so the token is visible across the whole app and each new token overwrites
		// the previous one.
		M1ApplicationContext.huaWeiToken = token;
 	}
	

	@Override
	public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
		// Decoding and dispatch share one try, so when UTF-8 decoding throws, the stack trace is
		// printed and the message is not dispatched.
		try {
			String content = new String(msg, "UTF-8");
			CMPLog.i("allPush", "华为收到的消息内容content=" + content);
			Notifier.disintegrateMessage(content, context);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return false;
	}
	

	@Override
	public void onEvent(Context context, Event event, Bundle extras) {
		String content = "收到通知附加消息： " + extras.getString("pushMsg");
		Log.d("allPush",content);

		// Calls the base class after logging, so its own event handling still runs.
		super.onEvent(context, event, extras);
    }
	
}
