/*
 * Small helpers shared across screens: a click throttle for the whole process, string reads and
 * writes in one private SharedPreferences file, dip-to-pixel conversion handed to PxToDipUtile,
 * and a check that external storage is mounted.
 */
package com.rentedex.mobile.android.model.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.rentedex.mobile.android.model.common.view.showNode.utile.PxToDipUtile;

/**
 * 常用小工具：防重复点击、SharedPreferences读写、dip换算、SD卡检查。
 */
public class CommonUtil {

	private static final String SP_NAME = "m1_common";
	/** 两次点击的最小间隔（毫秒） */
	private static final long C_lDoubleClickTime = 800;
	/**
	 * One static value serves every caller of isFastDoubleClick, so a click on any screen also
	 * blocks clicks on other screens for the next 800 ms.
	 */
	private static long lastClickTime = 0;

	/**
	 * 距上次点击不足800毫秒返回true
	 */
	public static synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long span = time - lastClickTime;
		// Example: last click at 1000 and now 1500 gives a span of 500, so it returns true and
		// keeps 1000; at 1800 the span is 800, so the click is recorded. A negative span, from a
		// clock set back, also records the new time.
		if (span >= 0 && span < C_lDoubleClickTime) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static void writeSpValue(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously and returns whether the write succeeded; that result is
		// dropped here.
		sp.edit().putString(key, value).commit();
	}

	public static String readSpValue(Context context, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}

	public static int dip2px(Context context, float dpValue) {
		return PxToDipUtile.dip2px(context, dpValue);
	}

	public static boolean sdCardIsAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
