/*
 * A TableLayout that draws one month as a header row of seven weekday labels followed by six rows
 * of seven day cells. getMonth (or setObj_calendar) must run before createCalendar or getLestDate,
 * because both read obj_calendar without a null check. createCalendar clears all children and
 * rebuilds the grid: trailing days of the previous month, the current month, then leading days of
 * the next month, so that exactly 42 cells are emitted. Each cell's content comes from the
 * CalendarViewImp set through addCalendarView; without one, only empty rows and separator views
 * are added.
 */
package com.rentedex.mobile.android.common.view.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.common.view.calendar.CalendarViewImp;
import com.rentedex.mobile.android.common.view.calendar.Lunar;
import com.rentedex.mobile.android.common.view.calendar.ObjectCalendar;
import com.rentedex.mobile.android.common.view.calendar.TCalendar;

import java.util.Calendar;

public class CalendarView extends TableLayout {
	private Context context;

	private AttributeSet attrs;

	private CalendarViewImp imp;

	/**
	 * Sunday-first labels, matching the DAY_OF_WEEK order that decides the first column.
	 */
	private String[] weekarray = { "日", "一", "二", "三", "四", "五", "六" };

	private ObjectCalendar obj_calendar;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStretchAllColumns(true);
		this.context = context;
		this.attrs = attrs;
	}

	/***
	 * 根据year，month，date获得日历对象
	 * 
	 * @param year
	 * @param month
	 * @param date
	 * @return
	 */
	public ObjectCalendar getMonth(int year, int month, int date) {
		obj_calendar = tc.getMonth(year, month, date);
		return obj_calendar;
	}

	/***
	 * 根据当前时间获得日历对象
	 * 
	 * @return
	 */
	public ObjectCalendar getMonth() {
		obj_calendar = tc.getMonth();
		return obj_calendar;
	}

	/**
	 * 创建日历
	 */
	public void createCalendar() {
		this.removeAllViews();
		onLayout();
	}

	/**
	 * Initialized at declaration, so it exists before the constructor body and any getMonth call.
	 */
	private TCalendar tc = new TCalendar();

	/***
	 * 获得最后小 eg:1970-1-1
	 * @return
	 */
	public String getLestDate() {
		// Gives the date in the grid's first cell. With firstday 1 (Sunday), day becomes headDays
		// + 1, so the grid starts at day 1 of the current month. With firstday 4 and a 30-day
		// previous month, day is 28, and the grid starts on the 28th of the previous month. The
		// result is unpadded, e.g. "2-28" after the year.
		int day = obj_calendar.getHeadDays()- (obj_calendar.getFirstday()-2);
		int year = obj_calendar.getYear();
		int month = obj_calendar.getMonth();
		if(day>obj_calendar.getHeadDays()){
			 day = 1;
		} else {
			 month--;
			 if (month == 0) {
				 month = 12;
				 year--;
			 }
		}
		return new StringBuilder(String.valueOf(year)).append("-").append(month).append("-").append(day).toString();
	}

	/**
	 * A private no-argument overload, separate from the framework onLayout override below.
	 */
	private void onLayout() {
		int temp_day = 0;
		int total_day = 6 * 7;

		TableRow tab = null;
		int firstday = obj_calendar.getFirstday();
		int month = obj_calendar.getMonth();
		int year = obj_calendar.getYear();
		int days = obj_calendar.getDays();
		int headDays = obj_calendar.getHeadDays();

		// 添加标题
		for (int i = 0; i < 7; i++) {
			// addTableRows creates a row only at i == 0, so all seven labels share one header row.
			tab = addTableRows(tab, i);
			if (imp != null) {
				imp.Week(context, tab, weekarray[i]);
			}
		}

		// 添加上月开头
		for (int i = headDays - (firstday - 2); i <= headDays; i++) {
			tab = addTableRow(tab, temp_day);
			// month - 1 can be 0; lastDays treats that as December of the previous year.
			lastDays(tab, year, month - 1, i);
			temp_day++;
		}
		// 添加本月
		for (int i = 1; i <= days; i++) {
			tab = addTableRow(tab, temp_day);
			// getNowMonth is 0-based, hence the +1 before comparing with the 1-based month.
			if (tc.getNowYear() == year && tc.getNowMonth()+1==month && tc.getNowDay()==i) {
				thisNowDay(tab, year, month, i);
			} else {
				thisDays(tab, year, month, i);
			}
			temp_day++;
		}
		// 添加下月结尾
		int to = total_day - temp_day;
		for (int i = 1; i <= to; i++) {
			tab = addTableRow(tab, temp_day);
			nextDays(tab, year, month + 1, i);
			temp_day++;
		}
		setVisibility(VISIBLE);// 设置生成的calendar为可见

	}

	/***
	 * 创建每一天
	 * 
	 * @param tab
	 * @param i
	 * @return
	 */
	private TableRow addTableRow(TableRow tab, int i) {
		// Every seventh cell starts a new row with weight 1, so day rows share the height equally.
		// The inflated layout is appended as a separate child after each row.
		if (i % 7 == 0) {// 0,7,14,21,28,35
			tab = new TableRow(context, attrs);
			tab.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT, 1));
			addView(tab);
			LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 View view = factory.inflate(R.layout.schedule_show_calendar_view, null); 
			 addView(view);

		}
		return tab;
	}

	/***
	 * 创建标题
	 * 
	 * @param tab
	 * @param i
	 * @return
	 */
	private TableRow addTableRows(TableRow tab, int i) {
		if (i % 7 == 0) {
			tab = new TableRow(context, attrs);
			tab.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
			addView(tab);
		}
		return tab;
	}

	/***
	 * 填充上月结尾
	 * 
	 * @param tab
	 * @param year
	 * @param month
	 * @param day
	 */
	private void lastDays(TableRow tab, int year, int month, int day) {
		// month is the previous month in 1-based form, with 0 meaning December. (month + 11) % 12
		// maps it to Calendar's 0-based index, e.g. 0 becomes 11 and 2 becomes 1.
		if (month == 0) {
			year--;
		}
		if (imp != null) {
			Calendar newdat = Calendar.getInstance();
			newdat.set(year, (month + 11) % 12, day);
			Lunar l = new Lunar(newdat);
			imp.lastDays(context, tab, year, month, day, l.getYear(),
					l.getMonth(), l.getDay());
		} else {
			return;
		}
	}

	/***
	 * 每一天
	 * 
	 * @param tab
	 * @param year
	 * @param month
	 * @param day
	 */
	private void thisDays(TableRow tab, int year, int month, int day) {
		if (imp != null) {

			Calendar newdat = Calendar.getInstance();
			newdat.set(year, month - 1, day);
			Lunar l = new Lunar(newdat);
			imp.thisDays(context, tab, year, month, day, l.getYear(),
					l.getMonth(), l.getDay());
		} else {
			return;
		}
	}
	
	/***
	 * 今天
	 * @param tab
	 * @param year
	 * @param month
	 * @param day
	 */
	private void thisNowDay(TableRow tab, int year, int month, int day) {
		if (imp != null) {

			Calendar newdat = Calendar.getInstance();
			newdat.set(year, month - 1, day);
			Lunar l = new Lunar(newdat);
			imp.thisNowDay(context, tab, year, month, day, l.getYear(),
					l.getMonth(), l.getDay());
		} else {
			return;
		}
	}

	/***
	 * 下月开头
	 * 
	 * @param tab
	 * @param year
	 * @param month
	 * @param day
	 */
	private void nextDays(TableRow tab, int year, int month, int day) {
		// month 13 means January of the next year. (month - 1) % 12 maps 13 to 0 and any other
		// 1-based month to its 0-based index.
		if (month == 13) {
			year++;
		}
		if (imp != null) {
			Calendar newdat = Calendar.getInstance();
			newdat.set(year, (month - 1) % 12, day);
			Lunar l = new Lunar(newdat);
			imp.nextDays(context, tab, year, month, day, l.getYear(),
					l.getMonth(), l.getDay());
		} else {
			return;
		}
	}

	/***
	 * 增加接口
	 * 
	 * @param imp
	 */
	public void addCalendarView(CalendarViewImp imp) {
		this.imp = imp;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Reapplied on every layout pass before the framework lays out the rows.
		setStretchAllColumns(true);
		setVisibility(VISIBLE);// 设置生成的calendar为可见
		super.onLayout(changed, l, t, r, b);
	}

	/***
	 * 控制手势
	 */
	private float e1_x;
	private float e1_y;

	private View.OnTouchListener detector = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A vertical drag of more than 100 pixels on release moves one month: upward goes
			// forward, downward goes back. TCalendar wraps months 13 and 0. It only replaces
			// obj_calendar; redrawing takes a createCalendar call. Returning false leaves the
			// event unconsumed.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				e1_x = event.getX();
				e1_y = event.getY();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if ((e1_y - event.getY()) > 100) {
					getMonth(obj_calendar.getYear(), obj_calendar.getMonth() +1,
							obj_calendar.getDay());
				} else if ((e1_y - event.getY()) < -100) {
					getMonth(obj_calendar.getYear(),
							obj_calendar.getMonth() - 1,
							obj_calendar.getDay());
				}
			}
			return false;
		}

	}; 
	
	/**
	 * This class does not attach the listener itself; callers fetch it and register it on a view.
	 */
	public View.OnTouchListener getTouchListener() {
		return detector;
	}

	public void setTouchListener(View.OnTouchListener detector) {
		this.detector = detector;
	}

	public ObjectCalendar getObj_calendar() {
		return obj_calendar;
	}

	public void setObj_calendar(ObjectCalendar obj_calendar) {
		this.obj_calendar = obj_calendar;
	}

}
