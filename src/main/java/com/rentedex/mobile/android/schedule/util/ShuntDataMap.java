/*
 * Keeps lists of items keyed by day strings in a TreeMap, so zero-padded "yyyy-MM-dd" keys iterate
 * in date order. add skips an item whose id and title match one already stored under that key.
 * getVal with a method name returns the key's list after SortList orders it ascending. startKey
 * and nextKey walk the keys one at a time through a stored iterator.
 */
package com.rentedex.mobile.android.schedule.util;

import com.rentedex.oainterface.mobile.conference.entity.RentedexConferenceListItem;
import com.rentedex.oainterface.mobile.schedule.entity.RentedexScheduleListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 
 * 其数据结构 数据集合
 * 
 */
public class ShuntDataMap<T> implements Serializable {

	private TreeMap<String, List<T>> map;

	/**
	 * The iterator is over the live key set, so adding a new key between startKey and nextKey
	 * makes the next call throw ConcurrentModificationException.
	 */
	private Iterator<String> it = null;

	public ShuntDataMap() {
		init();
	}

	public void init() {
		if (map == null) {
			map = new TreeMap<String, List<T>>();
		}
	}

	public List<T> getVal(String key) {
		return map.get(key);
	}

	public Map<String, List<T>> getDataMap() {
		return map;
	}

	/**
	 * 添加一笔一笔数据
	 * 
	 * @param key
	 *            日期
	 * @param val
	 *            数据
	 */
	@SuppressWarnings("unchecked")
	public void add(String key, T val) {
		if (map != null) {

			List<T> item;

			// A null value still creates the key with an empty list, which is how
			// DataShunt.addTaday marks a day.
			if (!map.containsKey(key)) {
				item = createList();
			} else {
				item = map.get(key);
			}

			if (val != null) // 过滤会议和日程中重复的值
			{
				boolean falg = false;
				// The stored element's type picks the comparison, and val is cast to that same
				// type; a match on both id and title counts as a duplicate.
				for (T v : item) {
					if (RentedexConferenceListItem.class.isInstance(v)) {
						if (((RentedexConferenceListItem) v).getId() == ((RentedexConferenceListItem) val)
								.getId()
								&& ((RentedexConferenceListItem) v).getTitle()
										.equals(
												((RentedexConferenceListItem) val)
														.getTitle()))
							falg = true;
					} else if (RentedexScheduleListItem.class.isInstance(v)) {
						if (((RentedexScheduleListItem) v).getId() == ((RentedexScheduleListItem) val)
								.getId()
								&& ((RentedexScheduleListItem) v).getTitle()
										.equals(
												((RentedexScheduleListItem) val)
														.getTitle()))
							falg = true;
					}

				}

				if (!falg)
					item.add(val);
			}

			map.put(key, item);

		}
	}

	/**
	 * 取按升序排序后的 集合数据
	 * 
	 * @param key
	 * @param methodString
	 */
	public List<T> getVal(String key, String methodString) {
		List<T> item = null;
		if (map == null) {
			item = null;
		} else {
			SortList<T> sortList = new SortList<T>();
			if (map.containsKey(key)) {
				item = map.get(key);

				// The stored list itself is handed to SortList; a missing key returns null.
				sortList.Sort(item, methodString, "asc");

			}
		}
		return item;
	}

	/**
	 * 遍历查询 启动
	 */
	public void startKey() {
		if (map != null) {
			Set<String> keys = map.keySet();
			it = keys.iterator();
		}
	}

	/**
	 * 遍历查询 下一个
	 */
	public String nextKey() {
		String s = null;
		if (map != null && it != null) {
			// At the end this returns null and drops the iterator, so startKey must be called
			// again before another walk.
			if (it.hasNext()) {
				s = it.next();
			} else
				it = null;
		}
		return s;
	}

	/**
	 * 遍历最后一个
	 */
	public String lastKey() {
		// Throws on an empty map, like firstKey; check size first.
		return map.lastKey();
	}

	/**
	 * 遍历第一个
	 */
	public String firstKey() {
		return map.firstKey();
	}

	/**
	 * 清空
	 */
	public void clear() {
		if (map != null) {
			map.clear();
		}
	}

	/**
	 * 是否包括键
	 * 
	 * @param key
	 */
	public boolean containsKey(String key) {
		return map.containsKey(key);
	}

	/**
	 * 创建一个集合
	 * 
	 */
	private List<T> createList() {
		return new ArrayList<T>();
	}

	/**
	 * 集合大小
	 */
	public int size() {
		return (map != null) ? map.size() : 0;
	}
}
