/*
 * Routes info, debug, verbose and error messages to android.util.Log. Each one-argument form
 * passes the fixed tag "CMP" to its two-argument twin.
 */
package com.rentedex.cmp.utils.log;

import android.util.Log;

/**
 * 日志工具：统一输出到 android.util.Log，只传内容时使用默认标签
 */
public class CMPLog {

	private static final String DEFAULT_TAG = "CMP";

	public static void i(String msg) {
		i(DEFAULT_TAG, msg);
	}

	public static void i(String tag, String msg) {
		// String.valueOf makes a null message log as the text "null" instead of passing null to
		// Log.
		Log.i(tag, String.valueOf(msg));
	}

	public static void d(String msg) {
		d(DEFAULT_TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void v(String msg) {
		v(DEFAULT_TAG, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		e(DEFAULT_TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
