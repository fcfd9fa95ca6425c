/*
 * Binds a TArrayListAdapter to a RefreshListLayout and hands each page of MPageData to
 * RefreshListViewUtils, which replaces or appends rows and updates the list footer. Callers first
 * set the row layout and draw callback with setListViewAdapter and register the refresh listener
 * with recoverListView, then pass each response to one of the fill methods. The layout's start
 * index, which the list sets to the number of loaded rows after each response, decides whether a
 * page replaces the list or extends it.
 */
package com.rentedex.mobile.android.model.common.utils;

import android.content.Context;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.common.view.RefreshListView;

/**
 * 用TArrayListAdapter填充一个RefreshListLayout：设置列表项布局与绘制回调，再按页填入数据。
 */
public class FillListView<T> {

	private Context context;
	private RefreshListLayout listLayout;
	private TArrayListAdapter<T> adapter;

	public FillListView(Context context, RefreshListLayout listLayout) {
		this.context = context;
		this.listLayout = listLayout;
		this.adapter = new TArrayListAdapter<T>(context);
	}

	/**
	 * 设置下拉刷新/加载更多的监听
	 */
	public void recoverListView(RefreshListView.OnRefreshListener listener) {
		listLayout.setOnRefreshListener(listener);
	}

	/**
	 * 设置列表项布局和绘制回调，并把适配器交给列表
	 */
	public void setListViewAdapter(int layoutID, TArrayListAdapter.IOnDrawViewEx<T> drawViewEx) {
		adapter.setLayout(layoutID);
		adapter.setDrawViewEx(drawViewEx);
		listLayout.setAdapter(adapter);
	}

	public TArrayListAdapter<T> getAdapter() {
		return adapter;
	}

	/**
	 * 回到第一页
	 */
	public void reStartListView() {
		listLayout.reStartListView();
	}

	/**
	 * 按列表当前的起始位置填入一页：起始为0时替换，否则追加
	 */
	public void setListViewContentTemp(MPageData<T> data) {
		// After a first page of 20 rows the start index is 20, so the next page goes to
		// getMoreListView and is appended. After reStartListView the index is 0 again and the page
		// replaces the list.
		if (listLayout.getStartIndex() == 0) {
			RefreshListViewUtils.refreshListView(data, listLayout, adapter);
		} else {
			RefreshListViewUtils.getMoreListView(data, listLayout, adapter);
		}
	}

	/**
	 * 一次填入全部数据（不分页）
	 */
	public void setListViewContent(MPageData<T> data) {
		// Raising total to the list size makes the list treat everything as loaded. Example: 12
		// rows with total 0 becomes total 12, so the start index 12 is at least the total of 12
		// and the footer hides.
		if (data != null && data.getDataList() != null && data.getTotal() < data.getDataList().size()) {
			data.setTotal(data.getDataList().size());
		}
		RefreshListViewUtils.refreshListView(data, listLayout, adapter);
	}

	/**
	 * 下拉刷新：替换为第一页
	 */
	public void refreshListViewContent(MPageData<T> data) {
		// Zeroes the start index so the incoming page is treated as the first one.
		listLayout.reStartListView();
		RefreshListViewUtils.refreshListView(data, listLayout, adapter);
	}

	/**
	 * 清空后填入
	 */
	public void clearAfterSetListViewContent(MPageData<T> data) {
		adapter.clear();
		refreshListViewContent(data);
	}
}
