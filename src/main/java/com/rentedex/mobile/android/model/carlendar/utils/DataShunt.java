/*
 * Spreads date-ranged items over per-day keys of a ShuntDataMap, so that each day lists every item
 * that covers it. The caller's TimeImp writes an item's start and end date text into two buffers.
 * getDayMap parses them as yyyy-M-d and getDayMapC as yyyy-MM-dd, then each adds the item under
 * every day from start to end inclusive. The map field is created on first use and kept, so
 * successive calls accumulate until clear() empties it. addTaday works on a map it is given and
 * inserts an empty key for today when today lies inside that map's range.
 */
package com.rentedex.mobile.android.model.carlendar.utils;

import com.rentedex.mobile.android.model.common.utils.TransitionDate;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 数据归纳分类
 */
public class DataShunt<T> {
    private ShuntDataMap<T> map = null;
    private TimeImp<T> time;

    /**
     * 插入今天数据
     *
     * @param map
     */
    public void addTaday(ShuntDataMap<T> map) {


        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.set(Calendar.HOUR_OF_DAY, 0);
        nowCalendar.set(Calendar.MINUTE, 0);
        nowCalendar.set(Calendar.SECOND, 0);
        nowCalendar.set(Calendar.MILLISECOND, 0);
        // firstKey and lastKey throw on an empty map. The yyyy-MM-dd pattern matches the
        // zero-padded keys that getDayMapC writes, and their string order equals date order, so
        // these are the earliest and latest days.
        Date da_start = (TransitionDate.StrToDate(map.firstKey(), "yyyy-MM-dd"));

        Date da_end = (TransitionDate.StrToDate(map.lastKey(), "yyyy-MM-dd"));
        String temp = (TransitionDate.DateToStr(
                nowCalendar.getTime(), "yyyy-MM-dd"));

        // Both bounds are strict: today is added only when it falls after the first key's date and
        // before the last key's. The null value makes add create the key with an empty list.
        if (!map.containsKey(temp)
                && da_start.getTime() < nowCalendar.getTimeInMillis()
                && da_end.getTime() > nowCalendar
                .getTimeInMillis()) {

            map.add(temp, null);
        }


    }

    /**
     * 将带有时间段的数据 以 每天分割
     *
     * @return 所有的数据集合
     */
    public ShuntDataMap<T> getDayMap(List<T> li,
                                     TimeImp<T> time) {
        this.time = time;
        // A null list returns null without touching the stored map; an empty list still creates
        // the map and returns it empty.
        if (li == null) {

            return null;
        } else {
            if (map == null) {
                map = new ShuntDataMap<T>();
            }
        }

        for (T o : li) {

            try {
                T item = o;

                StringBuffer start_time = new StringBuffer();
                StringBuffer end_time = new StringBuffer();
                // The buffers start empty and the callback fills them; any exception from the
                // callback, the parsing or the adds is printed, and only that item is skipped.
                this.time.setTime(start_time, end_time, item);
                Date da_start = TransitionDate.StrToDate(
                        start_time.toString(), "yyyy-M-d");
                Date da_end = TransitionDate.StrToDate(end_time.toString(), "yyyy-M-d");

                if (da_end.equals(da_start)) {
                    map.add(TransitionDate.DateToStr(
                            da_end, "yyyy-M-d"), item);
                } else if (da_start.before(da_end)) {
                    long tmTime = da_start.getTime();
                    Date da_temp = new Date(tmTime);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(da_start);
                    // Both ends of the range are inclusive, and the Calendar advances by calendar
                    // day rather than by a fixed number of milliseconds.
                    while (da_temp.getTime() <= da_end.getTime()) {
                        map.add(TransitionDate.DateToStr(
                                da_temp, "yyyy-M-d"), item);
                        // Steps one calendar day, so a start on the 1st and an end on the 3rd give
                        // three keys.
                        cal.add(Calendar.DAY_OF_MONTH, 1);
                        da_temp.setTime(cal.getTimeInMillis());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return map;
    }

    /**
     * 将带有时间段的数据 以 每天分割
     *
     * @return 所有的数据集合
     */
    public ShuntDataMap<T> getDayMapC(List<T> li,
                                      TimeImp<T> time) {
        // Identical to getDayMap except for the yyyy-MM-dd pattern, whose zero-padded keys sort in
        // date order in the TreeMap and are the form addTaday looks up.
        this.time = time;
        if (li == null) {

            return null;
        } else {
            if (map == null) {
                map = new ShuntDataMap<T>();
            }
        }


        for (T o : li) {

            try {
                T item = o;

                StringBuffer start_time = new StringBuffer();
                StringBuffer end_time = new StringBuffer();
                this.time.setTime(start_time, end_time, item);
                Date da_start = TransitionDate.StrToDate(
                        start_time.toString(), "yyyy-MM-dd");
                Date da_end = TransitionDate.StrToDate(end_time.toString(), "yyyy-MM-dd");

                if (da_end.equals(da_start)) {
                    map.add(TransitionDate.DateToStr(
                            da_end, "yyyy-MM-dd"), item);
                } else if (da_start.before(da_end)) {
                    long tmTime = da_start.getTime();
                    Date da_temp = new Date(tmTime);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(da_start);
                    while (da_temp.getTime() <= da_end.getTime()) {
                        map.add(TransitionDate.DateToStr(
                                da_temp, "yyyy-MM-dd"), item);
                        cal.add(Calendar.DAY_OF_MONTH, 1);
                        da_temp.setTime(cal.getTimeInMillis());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }


    /**
     * 清空数据
     */
    public void clear() {
        if (map != null) {
            map.clear();
        }
    }

    /**
     * Callback that appends an item's start and end dates to the two buffers, as text in the
     * pattern that the calling method parses.
     */
    public interface TimeImp<T> {
        void setTime(StringBuffer start, StringBuffer end,
                     T item);
    }
}
