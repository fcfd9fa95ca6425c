/*
 * Static wrappers around the Umeng MobclickAgent calls for pages, sessions and events. Each one
 * forwards only when isStatistics returns false. As written, isStatistics returns false for every
 * context, so every call is forwarded.
 */
package com.rentedex.mobile.android.model.common.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class M1MobclickAgent {
	private static final String URL_1 = "172.20.2.20";
	private static final String URL_2 = "https://m.vendor.example";
	
    /**
     * Public key names that callers can use in event maps.
     */
    public static final String C_sMobclickAgentEvent_ModuleKey = "Modelkey";
	
	public static final String C_sMobclickAgentEvent_NotificationKey = "MessageKey";

	public static void onPageEnd(String page, Context c) {
		if (!isStatistics(c)) {
			MobclickAgent.onPageEnd(page);
		}
	}

	public static void onPageStart(String page, Context c) {
		if (!isStatistics(c)) {
			MobclickAgent.onPageStart(page);
		}
	}

	public static void onResume(Context c) {
		if (!isStatistics(c)) {
			MobclickAgent.onResume(c);
		}
	}

	public static void onPause(Context c) {
		if (!isStatistics(c)) {
			MobclickAgent.onPause(c);
		}
	}

	public static void onEvent(Context c, String eventID,
			HashMap<String, String> map) {
		if (!isStatistics(c)) {
			MobclickAgent.onEvent(c, eventID, map);
		}
	}

	/**
	 * @describe: 友盟统计各个模块下的打点
	 * @param c
	 * @param eventID
	 * @param model
	 */
	public static void onModelEvent(Context c, String eventID, String model) {
		if (!isStatistics(c)) {
			HashMap<String, String> map = new HashMap<String, String>();
			// The model name is stored under the key "modle". onEvent checks isStatistics again
			// before it sends the event.
			map.put("modle", model);
			onEvent(c, eventID, map);
		}

	}

	/**
	 * Acts as a switch: returning true would stop all of the wrappers from sending anything.
	 */
	public static boolean isStatistics(Context c) {

		return false;
	}

}
