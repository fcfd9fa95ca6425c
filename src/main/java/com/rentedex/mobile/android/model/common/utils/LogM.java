/*
 * Thin wrappers over Log.i, with a fixed default tag; String.valueOf makes a null message log as
 * the text "null".
 */
package com.rentedex.mobile.android.model.common.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class LogM {

	private static final String TAG = "M1";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
