/*
 * Builds the cells of a month calendar grid: each day callback inflates a layout, shows the day
 * number and a second label, adds the cell to the given row and attaches the shared touch
 * listener. A day gets a visible marker image and a CalendarOnClickListener only when
 * isRentedexScheduleListItem finds, for a date from today onward, at least one item in the
 * supplied map whose state is not 4. The map and the touch listener are read while cells are
 * built, so both should be set before the grid is drawn.
 */
package com.rentedex.mobile.android.schedule.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.common.view.calendar.CalendarViewImp;
import com.rentedex.mobile.android.schedule.clicklistener.CalendarOnClickListener;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexScheduleListItem;

import java.util.Calendar;
import java.util.List;

public class CalendarData implements CalendarViewImp {

	private ShuntDataMap<RentedexScheduleListItem> data_map;

	String C_sForward_DayListSchedulActivity = "com.rentedex.mobile.android.schedul.DayListSchedulActivity.RunACTION";

	// 滑动
	private OnTouchListener detector;

	/**
	 * Cells built before this call keep the listener that was set then, which may be null.
	 */
	public void setOnTouchListener(OnTouchListener detector) {
		this.detector = detector;
	}

	private Context con;

	public CalendarData(Context con) {
		this.con = con;
	}

	/**
	 * Keys must be zero-padded "yyyy-MM-dd" strings, because that is the form
	 * isRentedexScheduleListItem looks up.
	 */
	public void setDataList(ShuntDataMap<RentedexScheduleListItem> data_map) {
		this.data_map = data_map;
	}

	/**
	 * 获取当天日历的数值
	 */
	private Calendar getNew() {
		// Midnight of the current day, so a date parsed from a day-only key for today does not
		// count as earlier than now.
		Calendar nowCalendar = Calendar.getInstance();
		nowCalendar.set(Calendar.HOUR_OF_DAY, 0);
		nowCalendar.set(Calendar.MINUTE, 0);
		nowCalendar.set(Calendar.SECOND, 0);
		nowCalendar.set(Calendar.MILLISECOND, 0);
		return nowCalendar;
	}

	/**
	 * 是否符合条件？<br>
	 * 是否有当天日程，日程是否被删除？如果日程被删除就过滤o
	 * 
	 * @param year_int
	 * @param month_int
	 * @param day_int
	 */
	private boolean isRentedexScheduleListItem(int year_int, int month_int,
			int day_int) {
		try {
			// Pads month and day to two digits, so month 3 and day 7 become "03" and "07",
			// matching the map's keys.
			String date_str = new StringBuilder(String.valueOf(year_int))
					.append("-").append(String.format("%02d", month_int))
					.append("-").append(String.format("%02d", day_int))
					.toString();
			// Three gates: a map is set, the date is not before today, and the key exists. Past
			// days therefore never show a marker even when they hold items.
			if (data_map != null
					&& getNew().getTimeInMillis() <= TransitionDate.StrToDate(
							date_str, "yyyy-MM-dd").getTime()
					&& data_map.containsKey(date_str)) {
				List<RentedexScheduleListItem> li_data = data_map.getVal(date_str);
				// One item with a state other than 4 is enough; a day whose items all have state 4
				// returns false.
				for (RentedexScheduleListItem item : li_data) {
					if (item.getState() != 4) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			// A parse failure or other exception is logged, and the day counts as having no
			// schedule.
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void thisNowDay(Context context, TableRow tab, int year_int,
			int month_int, int day_int, String year, String month, String day) {

		LayoutInflater inflaters = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflaters.inflate(R.layout.schedule_show_calendar_nowdays,
				null);

		TextView tex1 = (TextView) view.findViewById(R.id.textView1);
		TextView tex2 = (TextView) view.findViewById(R.id.textView2);

		tex1.setText(String.valueOf(day_int));
		tex2.setText(String.valueOf(day));

		LayoutParams pa = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);

		view.setLayoutParams(pa);
		tab.addView(view);
		// 注册按下触摸事件。
		view.setOnTouchListener(detector);

		// The view is already in the row; this only decides the marker and the click handling.
		boolean hasSchedule = isRentedexScheduleListItem(year_int, month_int, day_int);

		ImageView Image = (ImageView) view.findViewById(R.id.imageView1);
		if (hasSchedule) {
			// The date string here is not zero-padded, so month 3 and day 7 give "-3-7", unlike
			// the lookup key.
			view.setOnClickListener(new CalendarOnClickListener(con,
					new StringBuilder(String.valueOf(year_int)).append("-")
							.append(month_int).append("-").append(day_int)
							.toString()));
			Image.setVisibility(View.VISIBLE);
		} else {
			// Clearing the listener keeps a cell without items from reacting to taps, also when a
			// reused layout had one before.
			view.setOnClickListener(null);
			Image.setVisibility(View.GONE);
		}

	}

	@Override
	public void thisDays(Context context, TableRow tab, int year_int,
			int month_int, int day_int, String year, String month, String day) {

		LayoutInflater inflaters;

		inflaters = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Same flow as thisNowDay; only the layout differs.
		View view = inflaters.inflate(R.layout.schedule_show_calendar_thisdays,
				null);

		TextView tex1 = (TextView) view.findViewById(R.id.textView1);
		TextView tex2 = (TextView) view.findViewById(R.id.textView2);

		tex1.setText(String.valueOf(day_int));
		tex2.setText(String.valueOf(day));

		LayoutParams pa = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);

		view.setLayoutParams(pa);

		tab.addView(view);

		// 注册按下触摸事件。
		view.setOnTouchListener(detector);

		boolean hasSchedule = isRentedexScheduleListItem(year_int, month_int, day_int);

		ImageView Image = (ImageView) view.findViewById(R.id.imageView1);

		if (hasSchedule) {
			view.setOnClickListener(new CalendarOnClickListener(con,
					new StringBuilder(String.valueOf(year_int)).append("-")
							.append(month_int).append("-").append(day_int)
							.toString()));
			Image.setVisibility(View.VISIBLE);
		} else {
			view.setOnClickListener(null);
			Image.setVisibility(View.GONE);
		}

	}

	@Override
	public void nextDays(Context context, TableRow tab, int year_int,
			int month_int, int day_int, String year, String month, String day) {

		LayoutInflater inflaters;
		inflaters = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Next-month days reuse the lastdays layout, the same one lastDays inflates.
		View view = inflaters.inflate(
				R.layout.schedule_show_calendar_lastdays, null);
		TextView tex1 = (TextView) view.findViewById(R.id.textView1);
		TextView tex2 = (TextView) view.findViewById(R.id.textView2);

		tex1.setText(String.valueOf(day_int));
		tex2.setText(String.valueOf(day));

		LayoutParams pa = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);

		view.setLayoutParams(pa);

		tab.addView(view);

		// 注册按下触摸事件。
		view.setOnTouchListener(detector);

		boolean hasSchedule = isRentedexScheduleListItem(year_int, month_int, day_int);

		ImageView Image = (ImageView) view.findViewById(R.id.imageView1);

		if (hasSchedule) {
			view.setOnClickListener(new CalendarOnClickListener(con,
					new StringBuilder(String.valueOf(year_int)).append("-")
							.append(month_int).append("-").append(day_int)
							.toString()));
			Image.setVisibility(View.VISIBLE);
		} else {
			view.setOnClickListener(null);
			Image.setVisibility(View.GONE);
		}

	}

	@Override
	public void lastDays(Context context, TableRow tab, int year_int,
			int month_int, int day_int, String year, String month, String day) {

		LayoutInflater inflaters;
		inflaters = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflaters.inflate(
				R.layout.schedule_show_calendar_lastdays, null);

		TextView tex1 = (TextView) view.findViewById(R.id.textView1);
		TextView tex2 = (TextView) view.findViewById(R.id.textView2);

		tex1.setText(String.valueOf(day_int));
		tex2.setText(String.valueOf(day));

		LayoutParams pa = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);

		view.setLayoutParams(pa);
		tab.addView(view);
		// 注册按下触摸事件。
		view.setOnTouchListener(detector);

		boolean hasSchedule = isRentedexScheduleListItem(year_int, month_int, day_int);

		ImageView Image = (ImageView) view.findViewById(R.id.imageView1);
		if (hasSchedule) {
			view.setOnClickListener(new CalendarOnClickListener(con,
					new StringBuilder(String.valueOf(year_int)).append("-")
							.append(month_int).append("-").append(day_int)
							.toString()));
			Image.setVisibility(View.VISIBLE);
		} else {
			view.setOnClickListener(null);
			Image.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds one weekday header cell with its text only; no touch listener, click listener or
	 * schedule check is attached.
	 */
	@Override
	public void Week(Context context, TableRow tab, String week) {

		LayoutInflater inflaters;
		inflaters = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflaters.inflate(R.layout.schedule_show_calendar_week,
				null);

		TextView tex1 = (TextView) view.findViewById(R.id.textView1);

		tex1.setText(String.valueOf(week));

		LayoutParams pa = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);

		view.setLayoutParams(pa);
		tab.addView(view);

	}
}
