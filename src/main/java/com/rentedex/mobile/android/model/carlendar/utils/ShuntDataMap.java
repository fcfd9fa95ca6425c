/*
 * Groups values by day string in a TreeMap, with each key holding the list of items for that day.
 * add creates the key on first use and appends a value unless an equal event is already stored; a
 * null value only ensures that the key exists. Keys can be walked in ascending string order by
 * calling startKey and then nextKey repeatedly. getVal with a method name returns a day's list
 * after passing it to SortList.
 */
package com.rentedex.mobile.android.model.carlendar.utils;

import com.rentedex.apps.m1.calendar.vo.MSimpleCalEvent;
import com.rentedex.apps.m1.calendar.vo.MTimeCalEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * key 由String （日期）组成 注意日期格式 val 由关联数据的集合组成
 */
public class ShuntDataMap<T> implements Serializable {
    private TreeMap<String, List<T>> map;
    /**
     * Cursor shared by startKey and nextKey; it is null until startKey runs, and it becomes null
     * again once the keys run out.
     */
    private Iterator<String> it = null;

    public ShuntDataMap() {

        init();
    }

    public void init() {
        if (this.map == null) {
            this.map =  new TreeMap<String, List<T>>();
        }
    }

    public List<T> getVal(String key) {

        return map.get(key);
    }

    public Map<String, List<T>> getDataMap() {
        return map;
    }

    /*
     * val 为null 值 只创建key
     */
    public void add(String key, T val) {
        if (map != null) {
            List<T> item;
            if (!map.containsKey(key)) {
                item = createList();
            } else {
                item = map.get(key);
            }

            boolean falg = false;


            // Duplicates are judged by element type: an MTimeCalEvent matches on event id compared
            // with == plus equal states, and an MSimpleCalEvent matches on event id alone.
            // Elements of any other type never match. val is cast to the type of each stored
            // element.
            if (val != null) {
                for (T v : item) {
                    if (MTimeCalEvent.class.isInstance(v)) {
                        if (((MTimeCalEvent) v).getTimeCalEventID() == ((MTimeCalEvent) val)
                                .getTimeCalEventID()
                                && ((MTimeCalEvent) v).getStates().equals(
                                ((MTimeCalEvent) val).getStates())) {
                            falg = true;
                        }
                    } else if (MSimpleCalEvent.class.isInstance(v)) {
                        if (((MSimpleCalEvent) v).getCalEventId() == ((MSimpleCalEvent) val)
                                .getCalEventId()) {
                            falg = true;
                        }
                    }
                }
                if (!falg) {
                    item.add(val);
                }


            }

            // For an existing key this puts the same list back; for a new key it stores the
            // freshly created list, which stays empty when val is null.
            map.put(key, item);
        }
    }

    public List<T> getVal(String key, String methodString) {
        List<T> item = null;
        if (map == null) {
            return null;
        }


        SortList<T> sortList = new SortList<T>();

        if (map.containsKey(key)) {
            item = map.get(key);
            // The stored list itself is handed to SortList with ascending order and then returned;
            // a missing key returns null.
            sortList.Sort(item, methodString, "asc");
        }

        return item;
    }

    public void startKey() {
        if (map != null) {
            Set<String> keys = map.keySet();
            it = keys.iterator();
        }
    }

    /**
     * Returns null when startKey was never called or the keys are exhausted, and keeps returning
     * null until startKey is called again. Adding a new key between calls makes the TreeMap
     * iterator throw.
     */
    public String nextKey() {
        String s = null;
        if (map != null && it != null) {
            if (it.hasNext()) {
                s = it.next();
            } else {
                it = null;
            }
        }

        return s;

    }

    /**
     * TreeMap throws NoSuchElementException here, and in firstKey, when the map is empty.
     */
    public String lastKey() {

        return map.lastKey();
    }

    public String firstKey() {

        return map.firstKey();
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
     * 判断是否包含指定的key
     *
     * @param day
     * @return
     */
    public boolean containsKey(String day) {

        return map.containsKey(day);

    }

    private List<T> createList() {

        return new ArrayList<T>();
    }

    public int size() {

        return map != null ? map.size() : 0;
    }
}
