/*
 * Shows a month calendar in a pager whose page InfiniteViewPager.OFFSET holds the month of the day
 * selected at onCreate, with each page step being one month from it. Turning a page updates
 * currentMonth, clears and reloads the marked days, and tells the listener. loadEventDays asks the
 * server about the 42 visible days, ignores answers for a month no longer shown, and stores the
 * days that have events, after which refreshView redraws the title and every live grid. Day clicks
 * and moveToDate change selectedDate and then either turn the page or redraw in place.
 */
package com.rentedex.mobile.android.model.carlendar.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.calendar.vo.MSimpleCalEvent;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.m1.base.handler.MAsyncTask;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.carlendar.utils.DataShunt;
import com.rentedex.mobile.android.model.carlendar.utils.RequestForCalendar;
import com.rentedex.mobile.android.model.carlendar.utils.ShuntDataMap;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;

import hirondelle.date4j.DateTime;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * 月历：一页一个月（InfiniteViewPager，左右滑动翻月），每月六周，周日在前。点中的日期高亮，有日程的
 * 日期下方带一个点；点击日期通过CaldroidListener通知使用者。
 * <p>
 * Subclasses get the inflated view in {@link #view} and the chosen day in {@link #selectedDate}.
 * The "from" argument (2 = events only) decides which kinds of schedule mark a day.
 */
public class CaldroidFragment extends BaseFragment {

	/**
	 * Six weeks of seven days, enough for any month whatever weekday it starts on.
	 */
	private static final int C_iCellsOfMonth = 42;

	/** 本页的视图 */
	protected View view;
	/** 选中的日期 */
	protected DateTime selectedDate;

	private CaldroidListener caldroidListener;
	private InfiniteViewPager monthPager;
	private TextView monthTitle;
	/** OFFSET 页对应的月份（1日） */
	private DateTime baseMonth;
	/** 当前显示的月份（1日） */
	private DateTime currentMonth;
	/** 当前显示月份中有日程的日期，yyyy-M-d */
	private Set<String> eventDays = new HashSet<String>();
	/**
	 * Grids the pager currently holds; refreshView redraws only these.
	 */
	private List<GridView> pages = new ArrayList<GridView>();
	/**
	 * Defaults to 1 when there are no arguments or no "from" key, and is sent unchanged with each
	 * request.
	 */
	private int eventFrom = 1;
	/**
	 * The latest request: cancelled when a new one starts, and returned by moveToDate.
	 */
	private MAsyncTask eventTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			eventFrom = bundle.getInt("from", 1);
		}
		DateTime today = DateTime.today(TimeZone.getDefault());
		// A date set by moveToDate before onCreate is kept, so the pager opens on that day's
		// month.
		if (selectedDate == null) {
			selectedDate = today;
		}
		// Every month value here is day 1 truncated to DAY, so equals between baseMonth,
		// currentMonth and monthOf results holds for the same month.
		baseMonth = selectedDate.getStartOfMonth().truncate(DateTime.Unit.DAY);
		currentMonth = baseMonth;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_calendar_month, null);
		monthTitle = (TextView) view.findViewById(R.id.calendar_month_year_textview);
		initWeekdays((LinearLayout) view.findViewById(R.id.ll_calendar_weekday));

		monthPager = (InfiniteViewPager) view.findViewById(R.id.vp_calendar_month);
		// Drops grids of a previous view before the new adapter creates pages.
		pages.clear();
		monthPager.setAdapter(new MonthPagerAdapter());
		monthPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentMonth = monthOf(position);
				// Old marks vanish at once, instead of showing on the new month while its request
				// runs.
				eventDays.clear();
				refreshView();
				loadEventDays();
				if (caldroidListener != null) {
					caldroidListener.onChangeMonth(currentMonth.getMonth(), currentMonth.getYear());
				}
			}
		});
		// No request is made here; marks appear only after the first page change or moveToDate.
		refreshView();
		return view;
	}

	public void setCaldroidListener(CaldroidListener caldroidListener) {
		this.caldroidListener = caldroidListener;
	}

	/**
	 * 当前显示的月份中的一天：选中日期在该月时为选中日期，否则为该月1日
	 */
	public DateTime getCurrentTime() {
		// Example: with day 15 of one month selected and the next month shown, this returns day 1
		// of the shown month.
		if (selectedDate != null && selectedDate.getStartOfMonth().truncate(DateTime.Unit.DAY).equals(currentMonth)) {
			return selectedDate;
		}
		return currentMonth;
	}

	/**
	 * 选中并显示某一天所在的月份，并重新获取该月有日程的日期。
	 * @param date 日期
	 * @param smoothScroll 是否以动画翻到该月
	 * @return 获取日程日期的请求
	 */
	public MAsyncTask moveToDate(Date date, boolean smoothScroll) {
		selectedDate = DateTime.forInstant(date.getTime(), TimeZone.getDefault()).truncate(DateTime.Unit.DAY);
		DateTime month = selectedDate.getStartOfMonth().truncate(DateTime.Unit.DAY);
		if (monthPager != null) {
			// Example: a base month of June and a target of February the next year give 12 + (2 -
			// 6) = 8, so the position is OFFSET + 8.
			int position = InfiniteViewPager.OFFSET + monthsBetween(baseMonth, month);
			// On the same page no page change is reported, so the month is updated and loaded here
			// instead.
			if (position != monthPager.getCurrentItem()) {
				// onPageSelected loads the new month's days.
				monthPager.setCurrentItem(position, smoothScroll);
				// Returns eventTask as it stands once setCurrentItem has returned.
				return eventTask;
			}
		}
		currentMonth = month;
		refreshView();
		return loadEventDays();
	}

	private int monthsBetween(DateTime from, DateTime to) {
		return (to.getYear() - from.getYear()) * 12 + (to.getMonth() - from.getMonth());
	}

	private DateTime monthOf(int position) {
		int offset = position - InfiniteViewPager.OFFSET;
		if (offset >= 0) {
			// baseMonth is day 1, so adding or removing months never overflows the day; an offset
			// of -3 gives the month three before it.
			return baseMonth.plus(0, offset, 0, 0, 0, 0, 0, DateTime.DayOverflow.FirstDay).truncate(DateTime.Unit.DAY);
		}
		return baseMonth.minus(0, -offset, 0, 0, 0, 0, 0, DateTime.DayOverflow.FirstDay).truncate(DateTime.Unit.DAY);
	}

	/**
	 * 一个月的42个格子，从该月1日所在周的周日开始
	 */
	private List<DateTime> daysOf(DateTime month) {
		List<DateTime> days = new ArrayList<DateTime>();
		// date4j counts Sunday as weekday 1, so a month starting on a Wednesday (4) begins its
		// grid 3 days earlier, on the Sunday.
		DateTime first = month.minusDays(month.getWeekDay() - 1);
		for (int i = 0; i < C_iCellsOfMonth; i++) {
			days.add(first.plusDays(i));
		}
		return days;
	}

	/**
	 * 请求当前月份有日程的日期
	 */
	private MAsyncTask loadEventDays() {
		// Without an activity no request is made, and moveToDate passes this null on.
		if (getActivity() == null) {
			return null;
		}
		if (eventTask != null) {
			// Stops the earlier request; the month check in sucess also drops any earlier answer
			// that still arrives.
			eventTask.cancel(true);
		}
		List<DateTime> days = daysOf(currentMonth);
		final DateTime requestMonth = currentMonth;
		// The range runs from the first cell to the last, so days spilling in from neighbouring
		// months are asked for too.
		eventTask = RequestForCalendar.getCalendarListByViewType(getActivity(), days.get(0).format("YYYY-MM-DD"),
				days.get(days.size() - 1).format("YYYY-MM-DD"), eventFrom,
				new BizExecuteListener<MList<MSimpleCalEvent>>(getActivity()) {
					@Override
					public void sucess(MList<MSimpleCalEvent> result) {
						if (!requestMonth.equals(currentMonth) || result == null) {
							return;
						}
						ShuntDataMap<MSimpleCalEvent> map = new DataShunt<MSimpleCalEvent>().getDayMap(result.getValue(),
								new DataShunt.TimeImp<MSimpleCalEvent>() {
									@Override
									public void setTime(StringBuffer start, StringBuffer end, MSimpleCalEvent item) {
										// Day keys use "yyyy-M-d" without leading zeros, to match
										// the key built in getView.
										start.append(TransitionDate.DateToStr(item.getBeginDate(), "yyyy-M-d"));
										end.append(TransitionDate.DateToStr(item.getEndDate(), "yyyy-M-d"));
									}
								});
						// Each answer replaces the marks rather than adding to them.
						eventDays.clear();
						if (map != null) {
							eventDays.addAll(map.getDataMap().keySet());
						}
						refreshView();
					}
				});
		return eventTask;
	}

	private void refreshView() {
		if (monthTitle != null) {
			// date4j months run 1 to 12, so the title shows the calendar month number.
			monthTitle.setText(currentMonth.getYear() + "年" + currentMonth.getMonth() + "月");
		}
		for (GridView page : pages) {
			((BaseAdapter) page.getAdapter()).notifyDataSetChanged();
		}
	}

	private void initWeekdays(LinearLayout weekdays) {
		// Short names come from the device's default locale.
		String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
		weekdays.removeAllViews();
		// Calendar.SUNDAY is 1, so the names run from index 1 to 7.
		for (int i = 1; i <= 7; i++) {
			TextView tv = new TextView(getActivity());
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.GRAY);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tv.setText(names[i]);
			weekdays.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	private void onDayClick(DateTime day, View cell) {
		// The start of the clicked day in the default time zone.
		Date date = new Date(day.getMilliseconds(TimeZone.getDefault()));
		DateTime month = day.getStartOfMonth().truncate(DateTime.Unit.DAY);
		selectedDate = day;
		if (!month.equals(currentMonth)) {
			// A day of the next or previous month turns the page to that month.
			monthPager.setCurrentItem(InfiniteViewPager.OFFSET + monthsBetween(baseMonth, month), true);
		} else {
			// A day in the shown month only needs a redraw to move the highlight.
			refreshView();
		}
		if (caldroidListener != null) {
			caldroidListener.onSelectDate(date, cell);
		}
	}

	/**
	 * 月份页
	 */
	private class MonthPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// 2 × OFFSET pages, so roughly OFFSET months are reachable on each side of baseMonth.
			return InfiniteViewPager.OFFSET * 2;
		}

		@Override
		public boolean isViewFromObject(View v, Object object) {
			return v == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			GridView grid = new GridView(getActivity());
			grid.setNumColumns(7);
			grid.setSelector(android.R.color.transparent);
			// Each page's adapter is fixed to its month when the page is created.
			final MonthAdapter adapter = new MonthAdapter(monthOf(position));
			grid.setAdapter(adapter);
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View cell, int index, long id) {
					onDayClick(adapter.getItem(index), cell);
				}
			});
			container.addView(grid);
			pages.add(grid);
			return grid;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			// Keeps pages limited to grids still attached to the pager.
			pages.remove(object);
		}
	}

	/**
	 * 一个月的日期格子
	 */
	private class MonthAdapter extends BaseAdapter {
		private DateTime month;
		private List<DateTime> days;

		MonthAdapter(DateTime month) {
			this.month = month;
			this.days = daysOf(month);
		}

		@Override
		public int getCount() {
			return days.size();
		}

		@Override
		public DateTime getItem(int position) {
			return days.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView cell = (TextView) convertView;
			if (cell == null) {
				cell = new TextView(getActivity());
				cell.setGravity(Gravity.CENTER);
				cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
				cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
			}
			DateTime day = days.get(position);
			// Only the month number is compared; the 42 cells span at most three consecutive
			// months, which never share a number.
			boolean inMonth = day.getMonth().equals(month.getMonth());
			boolean isToday = day.isSameDayAs(DateTime.today(TimeZone.getDefault()));
			boolean isSelected = selectedDate != null && day.isSameDayAs(selectedDate);
			String key = day.getYear() + "-" + day.getMonth() + "-" + day.getDay();
			// Days with schedules carry a dot under the number.
			boolean hasEvent = inMonth && month.equals(currentMonth) && eventDays.contains(key);
			// Marks appear only on currentMonth's page, because eventDays holds that month alone;
			// neighbouring pages the pager keeps alive show none.
			cell.setText(hasEvent ? day.getDay() + "\n\u00b7" : String.valueOf(day.getDay()));
			// Today is bold; its colour also changes below unless it is selected.
			cell.setTypeface(null, isToday ? Typeface.BOLD : Typeface.NORMAL);
			if (isSelected) {
				cell.setBackgroundColor(Color.rgb(0x3d, 0x8b, 0xe0));
				cell.setTextColor(Color.WHITE);
			} else {
				cell.setBackgroundColor(Color.TRANSPARENT);
				// Spill-over days are light grey even when one is today; today in the shown month
				// is blue, and other days are black.
				cell.setTextColor(!inMonth ? Color.LTGRAY : (isToday ? Color.rgb(0x3d, 0x8b, 0xe0) : Color.BLACK));
			}
			return cell;
		}
	}
}
