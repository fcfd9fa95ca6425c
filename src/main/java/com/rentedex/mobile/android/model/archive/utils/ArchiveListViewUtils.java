package com.rentedex.mobile.android.model.archive.utils;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.mobile.android.model.archive.view.ArchiveListView;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.utils.RefreshListViewUtils;

/**
 * 把一页数据放进ArchiveListView：刷新时替换列表，加载更多时追加。Open rows are closed first, so no
 * row stays swiped over an item that moved.
 */
public class ArchiveListViewUtils {

	/**
	 * 刷新：用这一页替换适配器中的数据
	 */
	public static <T> void refreshListView(MPageData<T> data, ArchiveListView listView, ArrayListAdapter<T> adapter) {
		listView.closeOpenedItems();
		RefreshListViewUtils.refreshListView(data, listView, adapter);
	}

	/**
	 * 加载更多：把这一页追加到适配器
	 */
	public static <T> void getMoreListView(MPageData<T> data, ArchiveListView listView, ArrayListAdapter<T> adapter) {
		RefreshListViewUtils.getMoreListView(data, listView, adapter);
	}
}
