package com.rentedex.mobile.android.model.carlendar.pojo;

/**
 * 日程重复设置。The fields mirror the repeat fields of MCalEventParams, with the same starting
 * values, so they can be copied over as they are. repeatType uses the
 * MCalendarParamValueConstant.C_iCalendarRepeatType_* codes: 0 none, 1 day, 2 week, 3 month, 4 year.
 */
public class CalendarRepeatSetting {

	/** 重复周期 */
	private int repeatType = 0;
	/** 每月第几天 */
	private int dayDate = 1;
	/** 星期几（1 为星期日） */
	private int dayWeek = 1;
	/** 第几周 */
	private int week = 1;
	/** 月份，从 0 开始 */
	private int month = 0;
	/** 按周重复时选中的星期，如 "2,4" */
	private String weeks;
	/** 重复结束日期 yyyy-MM-dd，空为不限 */
	private String endDate;

	public int getRepeatType() {
		return repeatType;
	}

	public void setRepeatType(int repeatType) {
		this.repeatType = repeatType;
	}

	public int getDayDate() {
		return dayDate;
	}

	public void setDayDate(int dayDate) {
		this.dayDate = dayDate;
	}

	public int getDayWeek() {
		return dayWeek;
	}

	public void setDayWeek(int dayWeek) {
		this.dayWeek = dayWeek;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public String getWeeks() {
		return weeks;
	}

	public void setWeeks(String weeks) {
		this.weeks = weeks;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
