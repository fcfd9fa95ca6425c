/*
 * Updates push notification state when the app changes foreground state, and starts or stops the
 * push service. setNotificationState hands the foreground flag to Notifier and clears shown
 * notifications on entering the foreground. It starts NotificationService only when push is
 * requested and an account has been saved. stopPushMessageService stops the service first and then
 * clears the notifications.
 */
package com.rentedex.mobile.android.model.common.androidpn.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentedex.mobile.android.model.common.androidpn.client.NotificationService;
import com.rentedex.mobile.android.model.common.androidpn.client.Notifier;

/**
 * 推送消息的状态：应用在前台时不弹通知，需要时启动或停止推送服务
 */
public class M1NotifierManager {

	/**
	 * @param isActive   应用是否在前台；进入前台时清除通知栏中的提醒
	 * @param isPushOpen 是否启动推送服务（保存了推送账号时）
	 */
	public static void setNotificationState(boolean isActive, boolean isPushOpen, Context context) {
		Notifier.setIsActive(isActive, context);
		// Only the foreground case clears notifications; going to the background leaves existing
		// ones in place.
		if (isActive) {
			Notifier.cancelNotifier(context);
		}
		if (isPushOpen) {
			SharedPreferences prefs = context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
			// Both keys must be present in "client_preferences"; with only one of them, or none,
			// the service is not started.
			if (prefs.contains("XMPP_USERNAME") && prefs.contains("XMPP_PASSWORD")) {
				context.startService(NotificationService.getIntent());
			}
		}
	}

	/**
	 * 停止推送服务并清除提醒（退出登录时）
	 */
	public static void stopPushMessageService(Context context) {
		context.stopService(NotificationService.getIntent());
		Notifier.cancelNotifier(context);
	}
}
