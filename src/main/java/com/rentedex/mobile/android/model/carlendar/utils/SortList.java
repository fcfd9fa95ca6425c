package com.rentedex.mobile.android.model.carlendar.utils;

import com.rentedex.cmp.utils.log.CMPLog;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按实体的某个取值方法对列表排序，如 Sort(list, "getBeginDate", "asc")。
 */
public class SortList<E> {

	/**
	 * Sorts list in place by the value its items return from the no-argument method. The values
	 * must be Comparable (dates, numbers, strings); nulls sort first. "desc" reverses the order,
	 * any other sort string keeps it ascending.
	 */
	public void Sort(List<E> list, final String method, final String sort) {
		if (list == null || list.size() < 2) {
			return;
		}
		Collections.sort(list, new Comparator<E>() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public int compare(E a, E b) {
				int ret = 0;
				try {
					Object va = value(a, method);
					Object vb = value(b, method);
					if (va == null && vb == null) {
						ret = 0;
					} else if (va == null) {
						ret = -1;
					} else if (vb == null) {
						ret = 1;
					} else if (va instanceof Comparable) {
						ret = ((Comparable) va).compareTo(vb);
					} else {
						ret = va.toString().compareTo(vb.toString());
					}
				} catch (Exception e) {
					CMPLog.e("SortList", e.toString());
				}
				return "desc".equals(sort) ? -ret : ret;
			}
		});
	}

	private Object value(E item, String method) throws Exception {
		if (item == null) {
			return null;
		}
		Method m = item.getClass().getMethod(method);
		return m.invoke(item);
	}
}
