/*
 * Converts chat timestamps between the UTC wire format and local display text; getLongTime accepts
 * several input formats, and replacDateForSample swaps a recent date prefix for day names.
 */
package com.rentedex.mobile.android.model.uc.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具：聊天消息的时间用UTC字符串（yyyy-MM-dd'T'HH:mm:ss.SSS'Z'）传递，显示时转为本地时间
 */
public class DateUtil {

	/** 消息时间的格式（UTC） */
	public static final String UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
	/** 显示的时间格式 */
	public static final String SHOW_PATTERN = "yyyy-MM-dd HH:mm";

	/**
	 * 当前时间的UTC字符串
	 */
	public static String getUTCDate() {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe, and
		// the zone is set to UTC whatever the device zone is.
		SimpleDateFormat format = new SimpleDateFormat(UTC_PATTERN, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	/**
	 * 按格式输出日期
	 */
	public static String getDateFormat(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * 消息时间转为毫秒数：UTC字符串、不带毫秒的UTC字符串（离线消息的延时戳）或本地显示格式，无法识别时为0
	 */
	public static long getLongTime(String time) {
		if (time == null || time.length() == 0) {
			return 0;
		}
		// Tried in order: a stamp without milliseconds fails the first pattern and is parsed by
		// the second; text matching none of the three falls back to the local display pattern, and
		// 0 means nothing matched.
		String[] utcPatterns = { UTC_PATTERN, "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyyMMdd'T'HH:mm:ss" };
		for (String pattern : utcPatterns) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
				format.setTimeZone(TimeZone.getTimeZone("UTC"));
				return format.parse(time).getTime();
			} catch (ParseException e) {
				// 试下一种格式
			}
		}
		try {
			return new SimpleDateFormat(SHOW_PATTERN, Locale.getDefault()).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * 把显示时间中的今天、昨天、前天换成简称，如"2015-03-02 10:20"在当天显示为"今天 10:20"
	 * 
	 * @param dateString yyyy-MM-dd HH:mm
	 * @param arrayDay 今天、昨天、前天的名称
	 */
	public static String replacDateForSample(String dateString, String[] arrayDay) {
		if (dateString == null || dateString.length() < 10 || arrayDay == null) {
			return dateString;
		}
		String day = dateString.substring(0, 10);
		String rest = dateString.substring(10);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Calendar calendar = Calendar.getInstance();
		// Index 0 is compared with today and each further index with one day earlier, so a
		// three-name array covers today, yesterday and the day before; older dates come back
		// unchanged, and everything after the first ten characters is kept.
		for (int i = 0; i < arrayDay.length; i++) {
			if (day.equals(format.format(calendar.getTime()))) {
				return arrayDay[i] + rest;
			}
			calendar.add(Calendar.DAY_OF_MONTH, -1);
		}
		return dateString;
	}
}
