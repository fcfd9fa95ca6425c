/*
 * Mutable holder for the numbers a month grid needs; the caller fills all six fields, and nothing
 * here is derived or checked. With 1 meaning Sunday, firstday 4 (Wednesday) means three days
 * precede the 1st in a week that starts on Sunday.
 */
package com.rentedex.mobile.android.common.view.calendar;

/**
 * 日历视图显示的一个月：年、月（1~12）、选中日、当月天数、1号是星期几（1为星期日）、上月天数
 */
public class ObjectCalendar {

	private int year;
	private int month;
	private int day;
	/** 当月天数 **/
	private int days;
	/** 当月1号是星期几，1为星期日，7为星期六 **/
	private int firstday;
	/** 上个月的天数 **/
	private int headDays;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public int getFirstday() {
		return firstday;
	}

	public void setFirstday(int firstday) {
		this.firstday = firstday;
	}

	public int getHeadDays() {
		return headDays;
	}

	public void setHeadDays(int headDays) {
		this.headDays = headDays;
	}
}
