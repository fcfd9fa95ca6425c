/*
 * Adapts the shared list adapter base so that getListData hands out a live List backed by the
 * adapter itself.
 */
package com.rentedex.mobile.android.base.adapter;

import android.content.Context;

import java.util.List;

/**
 * 旧版列表适配器基类，沿用 model.common.adapter.ArrayListAdapter；
 * getListData 返回适配器数据本身（对它 clear 即清空列表）
 */
public abstract class ArrayListAdapter<T> extends com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter<T> {

	public ArrayListAdapter(Context context) {
		super(context);
	}

	@Override
	public List<T> getListData() {
		// Each call makes a new view, but every view writes to this same adapter.
		return new AdapterDataList<T>(this);
	}
}
