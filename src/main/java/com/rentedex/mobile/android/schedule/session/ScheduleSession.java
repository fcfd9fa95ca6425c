/*
 * Holds one process-wide key/value map that schedule screens use to pass objects to each other.
 */
package com.rentedex.mobile.android.schedule.session;

import java.util.HashMap;
import java.util.Map;

/**
 * 日程界面之间传递的数据（如日程列表与当前查看的下标），由日程列表界面关闭时清空
 */
public class ScheduleSession {

	/**
	 * The map is static and is used only inside the synchronized static methods below, so calls
	 * from different threads are serialized on the class.
	 */
	private static final Map<String, Object> C_mValues = new HashMap<String, Object>();

	public static synchronized void put(String key, Object value) {
		C_mValues.put(key, value);
	}

	/**
	 * Returns null when the key was never put or was removed by clear(). It also returns null when
	 * null was stored, and the two cases can't be told apart.
	 */
	public static synchronized Object getVal(String key) {
		return C_mValues.get(key);
	}

	public static synchronized void clear() {
		C_mValues.clear();
	}
}
