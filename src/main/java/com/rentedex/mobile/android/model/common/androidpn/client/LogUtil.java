/*
 * Builds log tags by prefixing a class's simple name, for example Androidpn_NotificationService.
 */
package com.rentedex.mobile.android.model.common.androidpn.client;

/**
 * 推送相关日志的标签
 */
public class LogUtil {

	public static String makeLogTag(Class<?> cls) {
		return "Androidpn_" + cls.getSimpleName();
	}
}
