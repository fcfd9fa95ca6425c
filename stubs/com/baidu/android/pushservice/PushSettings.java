/*
 * Stand-in for the Baidu Cloud Push SDK (com.baidu.android.pushservice), which no public
 * registry serves. Only the members the app calls are here.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {

	/** 打开或关闭推送 SDK 的调试日志 (the stand-in writes no log) */
	public static void enableDebugMode(Context context, boolean debug) {
	}
}
