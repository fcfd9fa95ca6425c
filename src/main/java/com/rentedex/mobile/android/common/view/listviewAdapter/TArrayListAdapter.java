/*
 * Keeps the model-package adapter's behaviour but accepts its own IOnDrawViewEx, adapted to the
 * parent's callback type, and returns its data as an AdapterDataList.
 */
package com.rentedex.mobile.android.common.view.listviewAdapter;

import android.content.Context;

import com.rentedex.mobile.android.base.adapter.AdapterDataList;

import java.util.List;

/**
 * 旧版通用列表适配器，沿用 model.common.adapter.TArrayListAdapter（setLayout 给出列表项布局），
 * 列表项由本包的 ViewGropMap 交给 IOnDrawViewEx 填充
 */
public class TArrayListAdapter<T> extends com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter<T> {

	/**
	 * 绘制列表项的回调
	 */
	public interface IOnDrawViewEx<T> {
		public void OnDrawViewEx(Context aContext, T templateItem, ViewGropMap view, int aIndex);
	}

	public TArrayListAdapter(Context context) {
		super(context);
	}

	public void setDrawViewEx(final IOnDrawViewEx<T> drawViewEx) {
		// The parent's ViewGropMap is passed straight through, so it must be assignable to this
		// package's ViewGropMap type.
		super.setDrawViewEx(new com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter.IOnDrawViewEx<T>() {

			@Override
			public void OnDrawViewEx(Context aContext, T templateItem, com.rentedex.mobile.android.model.common.adapter.ViewGropMap view, int aIndex) {
				drawViewEx.OnDrawViewEx(aContext, templateItem, view, aIndex);
			}
		});
	}

	/**
	 * 适配器数据本身（对它 clear 即清空列表）
	 */
	@Override
	public List<T> getListData() {
		// A new AdapterDataList is built around this adapter on every call.
		return new AdapterDataList<T>(this);
	}
}
