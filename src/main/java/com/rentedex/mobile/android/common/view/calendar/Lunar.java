/*
 * Converts a Gregorian date to a lunar date by counting whole days from the base date. It
 * subtracts lunar year lengths and then month lengths, read bit by bit from the packed table. Both
 * dates are rebuilt at midnight UTC, so neither the time of day nor the time zone changes the
 * count. The leap flag marks a date inside the intercalary month, and the getters turn the fields
 * into Chinese text.
 */
package com.rentedex.mobile.android.common.view.calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 公历日期换算为农历（1900~2049 年）：getYear 为干支年，getMonth 为农历月（闰月前加"闰"），getDay 为农历日
 */
public class Lunar {

	/**
	 * 每年的农历数据：低4位为闰月月份（0为无闰月），第5~16位（0x8000~0x10）为1~12月是否大月，第17位为闰月是否大月
	 */
	private static final long[] C_lLunarInfo = new long[] {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
			0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
			0x06566, 0x0d4a0, 0x0ea50, 0x06e95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
			0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5d0, 0x14573, 0x052d0, 0x0a9a8, 0x0e950, 0x06aa0,
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b5a0, 0x195a6,
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
			0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
			0x05aa0, 0x076a3, 0x096d0, 0x04bd7, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0 };

	private static final int C_iBaseYear = 1900;
	private static final String[] C_sGan = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	private static final String[] C_sZhi = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
	private static final String[] C_sMonth = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] C_sDayTen = { "初", "十", "廿", "三" };
	private static final String[] C_sDayOne = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	private int year;
	private int month;
	private int day;
	private boolean leap;

	public Lunar(Calendar cal) {
		// 1900年1月31日为农历1900年正月初一
		Calendar base = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		base.clear();
		base.set(C_iBaseYear, Calendar.JANUARY, 31);
		Calendar target = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		target.clear();
		target.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		// Whole days since the base date; the division is exact because both values are UTC
		// midnights with no daylight-saving shift.
		int offset = (int) ((target.getTimeInMillis() - base.getTimeInMillis()) / 86400000L);

		int iYear;
		int daysOfYear = 0;
		int lastYear = C_iBaseYear + C_lLunarInfo.length;
		// Subtracts whole lunar years until the offset reaches zero or goes negative, or the table
		// runs out.
		for (iYear = C_iBaseYear; iYear < lastYear && offset > 0; iYear++) {
			daysOfYear = yearDays(iYear);
			offset -= daysOfYear;
		}
		// Overshot into the next year, so the last year's length is added back and iYear steps
		// back; offset is then the 0-based day within the year.
		if (offset < 0) {
			offset += daysOfYear;
			iYear--;
		}
		year = iYear;

		int leapMonth = leapMonth(iYear);
		leap = false;
		int iMonth;
		int daysOfMonth = 0;
		for (iMonth = 1; iMonth < 13 && offset > 0; iMonth++) {
			// At the month after the leap month, when the leap month is not yet counted, iMonth
			// steps back and this pass subtracts the leap month's length instead.
			if (leapMonth > 0 && iMonth == (leapMonth + 1) && !leap) {
				--iMonth;
				leap = true;
				daysOfMonth = leapDays(year);
			} else {
				daysOfMonth = monthDays(year, iMonth);
			}
			offset -= daysOfMonth;
			// leap is cleared only after the regular month that follows has also been counted, so
			// it is still true if the loop stops inside the leap month.
			if (leap && iMonth == (leapMonth + 1)) {
				leap = false;
			}
		}
		// An offset of exactly 0 lands on day 1 of the next month. Right after the regular month,
		// that is the leap month (set leap, step back); right after the leap month, it is the
		// following regular month.
		if (offset == 0 && leapMonth > 0 && iMonth == leapMonth + 1) {
			if (leap) {
				leap = false;
			} else {
				leap = true;
				--iMonth;
			}
		}
		// Overshot into the next month, so the last subtraction is undone and iMonth steps back;
		// offset is then the 0-based day.
		if (offset < 0) {
			offset += daysOfMonth;
			--iMonth;
		}
		month = iMonth;
		// The base date gives offset 0, so neither loop subtracts anything, and the result is year
		// 1900, month 1, day 1.
		day = offset + 1;
	}

	/**
	 * Years outside the table read as 0, which means no leap month and 29 days in every month.
	 */
	private static long info(int y) {
		int index = y - C_iBaseYear;
		if (index < 0 || index >= C_lLunarInfo.length) {
			return 0;
		}
		return C_lLunarInfo[index];
	}

	/** 农历某年的总天数 **/
	private static int yearDays(int y) {
		int sum = 348;
		// Tests the 12 month bits from 0x8000 down to 0x10; 348 = 12 x 29, plus 1 for each 30-day
		// month.
		for (int i = 0x8000; i > 0x8; i >>= 1) {
			if ((info(y) & i) != 0) {
				sum += 1;
			}
		}
		return sum + leapDays(y);
	}

	/** 农历某年闰月的天数，无闰月为0 **/
	private static int leapDays(int y) {
		if (leapMonth(y) != 0) {
			return (info(y) & 0x10000) != 0 ? 30 : 29;
		}
		return 0;
	}

	/** 农历某年闰几月，没有闰月为0 **/
	private static int leapMonth(int y) {
		return (int) (info(y) & 0xf);
	}

	/** 农历某年某月（非闰月）的天数 **/
	private static int monthDays(int y, int m) {
		// Month m tests bit 0x10000 >> m, so month 1 uses 0x8000 and month 12 uses 0x10, the same
		// bits yearDays counts.
		return (info(y) & (0x10000 >> m)) == 0 ? 29 : 30;
	}

	/**
	 * 干支纪年，如"甲子"
	 */
	public String getYear() {
		// 1864 is a 甲子 year, so num mod 10 and mod 12 index the stems and branches; for example,
		// 1984 gives 120, which maps to 甲子. The +10 and +12 keep indexes non-negative before 1864.
		int num = year - 1864;
		return C_sGan[((num % 10) + 10) % 10] + C_sZhi[((num % 12) + 12) % 12];
	}

	/**
	 * 农历月，如"正月"、"闰四月"
	 */
	public String getMonth() {
		// Month values outside 1 to 12 fall back to digits.
		String m = (month >= 1 && month <= 12) ? C_sMonth[month - 1] : String.valueOf(month);
		return (leap ? "闰" : "") + m + "月";
	}

	/**
	 * 农历日，如"初一"、"廿三"
	 */
	public String getDay() {
		if (day == 10) {
			return "初十";
		}
		if (day == 20) {
			return "二十";
		}
		if (day == 30) {
			return "三十";
		}
		// Days outside 1 to 30, including 0 or negative values, fall back to digits.
		if (day < 1 || day > 30) {
			return String.valueOf(day);
		}
		// Day 23 gives C_sDayTen[2] + C_sDayOne[2] = 廿三; days 10, 20 and 30 are handled above
		// because day / 10 would pick the next tens prefix.
		return C_sDayTen[day / 10] + C_sDayOne[(day - 1) % 10];
	}

	public boolean isLeap() {
		return leap;
	}
}
