/*
 * Base adapter that keeps its items in ArrayAdapter's own list and leaves only row drawing to
 * subclasses. Every constructor leads into the List constructor, which copies the items. Later
 * add, insert and clear calls therefore change the adapter's list and not the caller's.
 */
package com.rentedex.mobile.android.model.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：数据放在ArrayAdapter中，子类只需实现getView。
 */
public abstract class ArrayListAdapter<T> extends ArrayAdapter<T> {

	protected Context mContext;
	protected LayoutInflater mInflater;

	/**
	 * 数据变化通知接口
	 */
	public interface RentedexNotifyDataChange {
		/**
		 * Implemented by adapters that redraw when told the data changed, such as
		 * SaBaseExpandableListAdapter.
		 */
		public void NotifyDataChange();
	}

	public ArrayListAdapter(Context context) {
		this(context, new ArrayList<T>());
	}

	public ArrayListAdapter(Context context, T[] objects) {
		this(context, java.util.Arrays.asList(objects));
	}

	public ArrayListAdapter(Context context, List<T> objects) {
		// 放入可修改的列表，add/remove/clear才能使用
		super(context, 0, new ArrayList<T>(objects));
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * 在末尾追加一组数据，null忽略
	 */
	public void addListData(List<T> list) {
		if (list == null) {
			return;
		}
		// 先复制一份，避免传入的正是本适配器的数据
		for (T t : new ArrayList<T>(list)) {
			add(t);
		}
	}

	/**
	 * 在指定位置插入一条数据
	 */
	public void add(int index, T object) {
		// Delegates to ArrayAdapter.insert, which shifts later items and notifies; index must be
		// between 0 and getCount().
		insert(object, index);
	}

	/**
	 * 返回当前全部数据（一份拷贝，元素与适配器共享）
	 */
	public List<T> getListData() {
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < getCount(); i++) {
			list.add(getItem(i));
		}
		return list;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
}
