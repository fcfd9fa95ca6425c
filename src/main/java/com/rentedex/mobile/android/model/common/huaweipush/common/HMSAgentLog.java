/*
 * Logs debug messages under one fixed tag; a null message is written as the text "null".
 */
package com.rentedex.mobile.android.model.common.huaweipush.common;

import android.util.Log;

/**
 * 华为推送连接的日志
 */
public final class HMSAgentLog {

	private static final String TAG = "HMSAgent";

	private HMSAgentLog() {
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
