/*
 * Builds an ObjectCalendar describing a 1-based month: its year, month, day, length, the weekday
 * of its first day and the previous month's length. calCalendar is a scratch instance mutated on
 * every getMonth call, so calls must not overlap across threads. nowCalendar holds the instant of
 * construction unless replaced, and supplies "today" to callers.
 */
package com.rentedex.mobile.android.common.view.calendar;

import java.util.Calendar;

public class TCalendar {
	
	private Calendar calCalendar = Calendar.getInstance();
	
	private Calendar nowCalendar = Calendar.getInstance();
	
	/***
	 * 根据当前时间获得当月ObjectCalendar
	 * @return
	 */
	public ObjectCalendar getMonth() {
		Calendar newdat = Calendar.getInstance();
		int year = newdat.get(Calendar.YEAR);
		int month = newdat.get(Calendar.MONTH) + 1;
		int date = newdat.get(Calendar.DAY_OF_MONTH);
		return getMonth(year, month, date);
	}

	/**
	 * 根据year,month,date获得ObjectCalendar
	 * 
	 * @param year
	 * @param month
	 * @param date
	 * @return
	 */
	public ObjectCalendar getMonth(int year, int month, int date) {
		// Only 0 and 13 are wrapped, the off-by-one values month navigation produces. For example,
		// month 0 of year Y becomes month 12 of Y-1.
		if (month == 0) {
			year--;
			month = 12;
		} else if (month == 13) {
			year++;
			month = 1;
		}
		// Converts the month to Calendar's 0-based numbering; month + 1 restores it for storage.
		month--;

		calCalendar.set(year, month, 1); // 置为当月第一天

		ObjectCalendar cal = new ObjectCalendar();
		cal.setYear(year);
		cal.setMonth(month + 1);
		cal.setDay(date);
		int max = calCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		cal.setDays(max);
		calCalendar.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK is 1 for Sunday through 7 for Saturday. CalendarView uses this as the count
		// of leading cells plus one.
		int num = calCalendar.get(Calendar.DAY_OF_WEEK);
		cal.setFirstday(num);

		// Stepping back one month gives the previous month's length, e.g. February's length when
		// building March.
		calCalendar.add(Calendar.MONTH, -1);
		int head_max = calCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		cal.setHeadDays(head_max);
		return cal;
	}

	public Calendar getNowCalendar() {
		return nowCalendar;
	}

	public void setNowCalendar(Calendar nowCalendar) {
		this.nowCalendar = nowCalendar;
	}
	
	public int getNowYear(){
		return nowCalendar.get(Calendar.YEAR);
	}
	
	public int getNowMonth(){
		// 0-based, unlike getMonth's 1-based month; callers add 1 before comparing.
		return nowCalendar.get(Calendar.MONTH);
	}
	
	
	public int getNowDay(){
		return nowCalendar.get(Calendar.DAY_OF_MONTH);
	}
}
