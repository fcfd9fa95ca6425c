/*
 * Adds day-offset checks and a short weekday label to the inherited date helpers. Every method
 * first parses the string with the inherited StrToDate using the caller's format. The offset
 * checks then pass a signed day count to the inherited isToday.
 */
package com.rentedex.mobile.android.schedule.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期与字符串的转换，沿用 model.common.utils.TransitionDate；
 * 另有会议、日程分组用的明天、后天、昨天的判断和不带"星期"的周几
 */
public class TransitionDate extends com.rentedex.mobile.android.model.common.utils.TransitionDate {

	private static final String[] C_sWeekDay = { "日", "一", "二", "三", "四", "五", "六" };

	/**
	 * 日期是否是今天之后的第 days 天（负数为之前）
	 */
	private static boolean isDaysFromToday(String date, String format, int days) {
		// Tomorrow passes 1, the day after tomorrow passes 2, and isVorgestern passes -1, so all
		// three share this one path.
		return isToday(StrToDate(date, format), format, days);
	}

	public static boolean isTomorrow(String date, String format) {
		return isDaysFromToday(date, format, 1);
	}

	public static boolean isAfterTomorrow(String date, String format) {
		return isDaysFromToday(date, format, 2);
	}

	/**
	 * 是否是昨天
	 */
	public static boolean isVorgestern(String date, String format) {
		return isDaysFromToday(date, format, -1);
	}

	/**
	 * 周几："日"、"一"……"六"（前面由调用处加"周"）
	 */
	public static String getWeek(String date, String format) {
		Date d = StrToDate(date, format);
		// When the string can't be parsed into a Date, the method gives an empty label instead of
		// indexing the array.
		if (d == null) {
			return "";
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index
		// from 0 to 6. A Sunday date gives 1 - 1 = 0, which is "日".
		return C_sWeekDay[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
