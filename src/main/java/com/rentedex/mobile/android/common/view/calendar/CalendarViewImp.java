/*
 * Callbacks CalendarView uses to fill grid cells. There is one per cell kind (previous month,
 * current month, today, next month) plus the week header labels, and each day call receives
 * Gregorian values and the lunar year, month and day strings.
 */
package com.rentedex.mobile.android.common.view.calendar;

import android.content.Context;
import android.widget.TableRow;

/*
 * CalendarView接口
 */
public interface CalendarViewImp {
	/**
	 * month may arrive as 0 here, with year already decremented, meaning December.
	 */
	public void lastDays(Context context,TableRow tab, int year, int month, int day,String Lyear, String Lmonth, String Lday);

	/**
	 * month may arrive as 13 here, with year already incremented, meaning January.
	 */
	public void nextDays(Context context,TableRow tab, int year, int month, int day,String Lyear, String Lmonth, String Lday);

	public void thisDays(Context context,TableRow tab, int year, int month, int day,String Lyear, String Lmonth, String Lday);

	public void thisNowDay(Context context,TableRow tab, int year, int month, int day,String Lyear, String Lmonth, String Lday);

	public void Week(Context context,TableRow tab, String week);
}
