/*
 * Groups items by calendar day into a ShuntDataMap. getDayMap asks the TimeImp callback to write
 * each item's start and end dates into two buffers, then files the item under every "yyyy-MM-dd"
 * key from start to end. The map is kept in a field and reused, so repeated calls add to the same
 * map. addTaday can afterwards add an empty entry for today.
 */
package com.rentedex.mobile.android.schedule.util;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 
 * 数据分流实现类
 * 
 */
public class DataShunt<T> {

	private TimeImp<T> time;

	private ShuntDataMap<T> map = null;

	/**
	 * 添加当天日期
	 * 
	 * @param map
	 */
	public void addTaday(ShuntDataMap<T> map) {
		Calendar nowCalendar = Calendar.getInstance();
		nowCalendar.set(Calendar.HOUR_OF_DAY, 0);
		nowCalendar.set(Calendar.MINUTE, 0);
		nowCalendar.set(Calendar.SECOND, 0);
		nowCalendar.set(Calendar.MILLISECOND, 0);
		// The map must hold at least one key, since firstKey on an empty TreeMap throws. Today is
		// added, with an empty list, only when it lies strictly between the first and last keys.
		Date da_start = TransitionDate.StrToDate(map.firstKey(), "yyyy-MM-dd");
		Date da_end = TransitionDate.StrToDate(map.lastKey(), "yyyy-MM-dd");
		String temp = TransitionDate.DateToStr(nowCalendar.getTime(),
				"yyyy-MM-dd");
		if (!map.containsKey(temp)) {
			if (da_start.getTime() < nowCalendar.getTimeInMillis()
					&& da_end.getTime() > nowCalendar.getTimeInMillis()) {
				map.add(temp, null);
			}
		}
	}

	/**
	 * 获取按天分流后的Map集合
	 * 
	 * @param li
	 * @param time
	 */
	public ShuntDataMap<T> getDayMap(List<T> li, TimeImp<T> time) {
		this.time = time;
		// A null list returns null and leaves the stored map as it was.
		if (li != null) {

			if (map == null) {
				map = new ShuntDataMap<T>();
			}

			for (T item : li) {
				try {

					StringBuffer start_time = new StringBuffer();
					StringBuffer end_time = new StringBuffer();

					this.time.setTime(start_time, end_time, item);

					Date da_start = TransitionDate.StrToDate(
							start_time.toString(), "yyyy-MM-dd");
					Date da_end = TransitionDate.StrToDate(end_time.toString(),
							"yyyy-MM-dd");
					// When start and end fall on the same day, the item is added once.
					if (da_end.equals(da_start)) {
						map.add(TransitionDate.DateToStr(da_end, "yyyy-MM-dd"),
								item);
						continue;
					}

					// An item whose end falls before its start adds nothing. A span covering three
					// calendar days adds the item under three keys, stepping one calendar day each
					// time.
					if (da_start.before(da_end)) {
						long tmTime = da_start.getTime();
						Date da_temp = new Date(tmTime);
						Calendar stepCalendar = Calendar.getInstance();
						stepCalendar.setTime(da_start);
						while (da_temp.getTime() <= da_end.getTime()) {
							map.add(TransitionDate.DateToStr(da_temp,
									"yyyy-MM-dd"), item);
							// Stepping by calendar day crosses month and year ends; day 31 of a
							// 31-day month is followed by day 1 of the next month.
							stepCalendar.add(Calendar.DAY_OF_MONTH, 1);
							tmTime = stepCalendar.getTimeInMillis();
							da_temp.setTime(tmTime);
						}
					}
				} catch (Exception e) {
					// A bad date skips only this item; keys already added for it stay.
					e.printStackTrace();
				}
			}
			return map;
		}
		return null;
	}

	public interface TimeImp<T> {
		public void setTime(StringBuffer start, StringBuffer end, T t);
	}

}
