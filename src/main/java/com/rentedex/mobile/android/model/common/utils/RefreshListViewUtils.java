/*
 * Loads one page of MPageData into a RefreshListView's adapter, then calls
 * onGetMoreViewAfterRequest with the page total. That call recomputes the start index from the
 * adapter's row count and redraws the footer. The RefreshListLayout overloads hand off to the
 * RefreshListView ones and then call the layout's own onGetMoreViewAfterRequest, so the empty-hint
 * text can hide; the list's footer update thus runs twice per page with the same total.
 */
package com.rentedex.mobile.android.model.common.utils;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.common.view.RefreshListView;

/**
 * 把分页数据填入RefreshListLayout/RefreshListView：刷新时替换，加载更多时追加。
 */
public class RefreshListViewUtils {

	/**
	 * 下拉刷新或首次加载：清空后填入第一页
	 */
	public static <T> void refreshListView(MPageData<T> data, RefreshListLayout listView, ArrayListAdapter<T> adapter) {
		refreshListView(data, listView.getListView(), adapter);
		listView.onGetMoreViewAfterRequest(data == null ? 0 : data.getTotal());
	}

	public static <T> void refreshListView(MPageData<T> data, RefreshListView listView, ArrayListAdapter<T> adapter) {
		adapter.clear();
		if (data != null) {
			adapter.addListData(data.getDataList());
		}
		// The adapter must be filled and notified before onGetMoreViewAfterRequest, because that
		// method reads the adapter's row count to set the next start index.
		adapter.notifyDataSetChanged();
		// Zeroes the start index and hides the footer; the next call then rebuilds both from the
		// new rows and total.
		listView.reStartListView();
		listView.onGetMoreViewAfterRequest(data == null ? 0 : data.getTotal());
		// Scrolls back to the top so a replaced list does not stay at the old scroll offset.
		listView.setSelection(0);
	}

	/**
	 * 加载更多：追加下一页
	 */
	public static <T> void getMoreListView(MPageData<T> data, RefreshListLayout listView, ArrayListAdapter<T> adapter) {
		getMoreListView(data, listView.getListView(), adapter);
		listView.onGetMoreViewAfterRequest(data == null ? 0 : data.getTotal());
	}

	public static <T> void getMoreListView(MPageData<T> data, RefreshListView listView, ArrayListAdapter<T> adapter) {
		// 回到第一页（reStartListView）后的第一页取代原有内容
		if (listView.getStartIndex() == 0) {
			adapter.clear();
		}
		if (data != null) {
			adapter.addListData(data.getDataList());
		}
		adapter.notifyDataSetChanged();
		// Null data adds no rows and passes a total of 0, so the footer ends up hidden.
		listView.onGetMoreViewAfterRequest(data == null ? 0 : data.getTotal());
	}

	/**
	 * 请求结束（成功或失败）后，让停在"加载中"的列表尾恢复
	 */
	public static void recoverGetMoreState(RefreshListLayout listView) {
		listView.recoverGetMoreState();
	}

	public static void recoverGetMoreState(RefreshListView listView) {
		listView.recoverGetMoreState();
	}
}
