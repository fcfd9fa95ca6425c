/*
 * Presents an ArrayAdapter as a java.util.List, so list code edits the adapter directly. Every
 * read and write goes to the adapter, so no separate copy can drift out of step.
 */
package com.rentedex.mobile.android.base.adapter;

import android.widget.ArrayAdapter;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * 适配器中数据的实时视图：读写都直接作用在适配器上（clear、remove、add 后列表随之刷新）
 */
public class AdapterDataList<T> extends AbstractList<T> {

	private final ArrayAdapter<T> adapter;

	public AdapterDataList(ArrayAdapter<T> adapter) {
		this.adapter = adapter;
	}

	@Override
	public T get(int location) {
		if (location < 0 || location >= adapter.getCount()) {
			throw new IndexOutOfBoundsException("index " + location + ", size " + adapter.getCount());
		}
		return adapter.getItem(location);
	}

	@Override
	public int size() {
		return adapter.getCount();
	}

	@Override
	public void add(int location, T object) {
		adapter.insert(object, location);
	}

	@Override
	public T set(int location, T object) {
		T old = remove(location);
		adapter.insert(object, location);
		return old;
	}

	@Override
	public T remove(int location) {
		T old = get(location);
		// ArrayAdapter.remove drops the first equal item, so it is used only when that item sits
		// at the requested index. For [a, b, a], remove(2) finds a at index 0, so it instead
		// rebuilds the adapter from a copy without index 2, leaving [a, b].
		if (adapter.getPosition(old) == location) {
			adapter.remove(old);
			return old;
		}
		List<T> items = new ArrayList<T>(this);
		items.remove(location);
		adapter.clear();
		adapter.addAll(items);
		return old;
	}

	@Override
	public void clear() {
		adapter.clear();
	}
}
