/*
 * Formats the current moment in the default locale and time zone as date plus 24-hour time to the
 * second.
 */
package com.rentedex.mobile.android.model.uc.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 列表刷新时间的显示
 */
public class TimeUtil {

	/**
	 * 当前时间，如"2015-03-02 10:20:30"
	 */
	public static String getNowTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
	}
}
