/*
 * Converts between Date and formatted strings and builds display labels: relative day labels for
 * lists, weekday names, and comparisons. All parsing goes through StrToDate, which returns null on
 * failure. The public methods turn that null into an empty string, false, the unchanged input or
 * -2 rather than throwing. Day differences come from daysBetween, which counts calendar days
 * between midnights in the default time zone rather than elapsed 24-hour periods.
 */
package com.rentedex.mobile.android.model.common.utils;

import android.content.Context;
import android.content.res.Resources;

import com.rentedex.mobile.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与字符串的转换，以及列表中"今天 10:20""昨天"等相对时间的显示。
 */
public class TransitionDate {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday in both arrays.
	 */
	private static final String[] C_sWeek_CN = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	private static final String[] C_sWeek_EN = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
			"Saturday" };

	/**
	 * 按格式把日期转为字符串，日期为null时返回""
	 */
	public static String DateToStr(Date date, String format) {
		if (date == null) {
			return "";
		}
		// A new SimpleDateFormat is created on every call, because an instance is not safe to
		// share across threads. It uses the default locale, and an invalid pattern throws
		// IllegalArgumentException.
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * 按格式解析字符串，失败返回null
	 */
	public static Date StrToDate(String str, String format) {
		if (str == null) {
			return null;
		}
		try {
			// parse matches from the start of the string and ignores any trailing text. The
			// default lenient mode rolls out-of-range fields over, so a month of 13 becomes
			// January of the next year.
			return new SimpleDateFormat(format).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 把一种格式的日期字符串转为另一种格式，解析失败时原样返回
	 */
	public static String StrToStr(String str, String fromFormat, String toFormat) {
		Date date = StrToDate(str, fromFormat);
		if (date == null) {
			return str;
		}
		return DateToStr(date, toFormat);
	}

	/**
	 * 列表中显示的时间，总是"日期 时间"两段（调用处按空格切分）：今天显示"今天 HH:mm"，昨天、明天同样，
	 * 今年显示"MM-dd HH:mm"，其他年份显示"yyyy-MM-dd HH:mm"
	 */
	public static String getDaysBeforeNow(Date date, Context context) {
		if (date == null) {
			return "";
		}
		Calendar now = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// A positive count means the date is in the past. Example: a date at 23:50 the previous
		// day and a current time of 00:10 are both cut to midnight, giving 1, so the label says
		// yesterday even though only 20 minutes have passed.
		int days = daysBetween(cal, now);
		if (days == 0) {
			return context.getString(R.string.common_time_today) + " " + DateToStr(date, "HH:mm");
		} else if (days == 1) {
			return context.getString(R.string.common_time_yesterday) + " " + DateToStr(date, "HH:mm");
		} else if (days == -1) {
			return context.getString(R.string.common_time_tomorrow) + " " + DateToStr(date, "HH:mm");
		} else if (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			return DateToStr(date, "MM-dd HH:mm");
		}
		return DateToStr(date, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 一段时间的开始时间：与结束时间同一天时按getDaysBeforeNow显示，否则显示"MM-dd HH:mm"（不是今年时带年份）
	 */
	public static String getDaysBeforeNow(Date begin, Date end, Context context) {
		if (begin == null || end == null) {
			return getDaysBeforeNow(begin, context);
		}
		Calendar b = Calendar.getInstance();
		b.setTime(begin);
		Calendar e = Calendar.getInstance();
		e.setTime(end);
		// The begin date is compared with the end date, not with now; only a span within a single
		// day falls back to the relative label.
		if (daysBetween(b, e) == 0) {
			return getDaysBeforeNow(begin, context);
		}
		// The year is checked against the current year, not the end date's year.
		if (b.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
			return DateToStr(begin, "MM-dd HH:mm");
		}
		return DateToStr(begin, "yyyy-MM-dd HH:mm");
	}

	/**
	 * from到to相差的自然天数
	 */
	private static int daysBetween(Calendar from, Calendar to) {
		// The inputs are cloned so that truncating to midnight does not change the caller's
		// calendars.
		Calendar a = (Calendar) from.clone();
		Calendar b = (Calendar) to.clone();
		clearTime(a);
		clearTime(b);
		// Both values are midnights, so the millisecond difference divided by one day gives whole
		// days.
		return (int) ((b.getTimeInMillis() - a.getTimeInMillis()) / (24L * 60 * 60 * 1000));
	}

	private static void clearTime(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * 是否是今天
	 */
	public static boolean isToday(String date, String format) {
		Date d = StrToDate(date, format);
		if (d == null) {
			return false;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		return daysBetween(cal, Calendar.getInstance()) == 0;
	}

	/**
	 * 日期是否是今天之后的第days天（days为0即今天）
	 */
	public static boolean isToday(Date date, String format, int days) {
		if (date == null) {
			return false;
		}
		Calendar target = Calendar.getInstance();
		target.add(Calendar.DAY_OF_MONTH, days);
		// The formatted strings are compared, so the format sets the precision. With "yyyy-MM-dd"
		// and days = 1, any time tomorrow matches; with "yyyy-MM", any day next month matches
		// whenever tomorrow falls in that month.
		return DateToStr(date, format).equals(DateToStr(target.getTime(), format));
	}

	/**
	 * 星期几（中文环境为"星期一"，英文环境为"Monday"）
	 */
	public static String getWeek(Date date, Resources res) {
		if (date == null) {
			return "";
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so i runs from 0 to 6.
		int i = cal.get(Calendar.DAY_OF_WEEK) - 1;
		Locale locale = res == null ? Locale.getDefault() : res.getConfiguration().locale;
		// Only the English language selects English names; every other locale, or a null one, gets
		// the Chinese names.
		if (locale != null && "en".equals(locale.getLanguage())) {
			return C_sWeek_EN[i];
		}
		return C_sWeek_CN[i];
	}

	public static String getWeek(String date, String format, Resources res) {
		return getWeek(StrToDate(date, format), res);
	}

	/**
	 * "yyyy-MM-dd"转为"M月d日"
	 */
	public static String getStDate(String date) {
		// A string that does not parse as "yyyy-MM-dd" is returned as it was given.
		return StrToStr(date, "yyyy-MM-dd", "M月d日");
	}

	/**
	 * 比较两个日期：前者早返回-1，相等返回0，前者晚返回1，格式不对返回-2
	 */
	public static int compare_date(String format, String date1, String date2) {
		Date d1 = StrToDate(date1, format);
		Date d2 = StrToDate(date2, format);
		if (d1 == null || d2 == null) {
			// -2 lies outside the -1/0/1 ordering results, so callers can tell a parse failure
			// from a real comparison.
			return -2;
		}
		if (d1.getTime() > d2.getTime()) {
			return 1;
		} else if (d1.getTime() < d2.getTime()) {
			return -1;
		}
		return 0;
	}
}
