/*
 * Loads bulletin and news pages by resolving biz methods through MultiVersionController and hands
 * the results to RefreshListViewUtils. The get methods pass the list layout's current start index,
 * and the refresh methods pass 0. Both forward to a private request method that packs spaceType,
 * typeID, start index, page size and the activity as call arguments and runs the call with
 * execute_asy. The success callback picks refreshListView or getMoreListView from the isRefresh
 * flag captured when the request was made.
 */
package com.rentedex.mobile.android.model.publicinfo.utils;

import com.rentedex.apps.m1.bulletin.vo.MBulletinListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.news.vo.MNewsListItem;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.biz.bulletin.BulletinBiz;
import com.rentedex.mobile.android.biz.news.NewsBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.utils.RefreshListViewUtils;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;

/**
 * 请求公告、新闻列表并放进列表：get 从列表当前的开始位置追加一页，refresh 从头重新加载。
 * Pages hold 20 items.
 */
public class PublicinfoRequestToView {

	/**
	 * Bulletin and news requests share this page size, so changing it changes both lists.
	 */
	private static final int C_iPageSize = 20;

	/**
	 * 加载更多公告
	 */
	public static void getBulletinListToView(BaseActivity activity, int spaceType, long typeID,
			final RefreshListLayout listLayout, final TArrayListAdapter<MBulletinListItem> adapter) {
		// Load-more continues from whatever start index the list layout currently reports. The
		// refresh path never reads it.
		requestBulletinList(activity, spaceType, typeID, listLayout.getStartIndex(), listLayout, adapter, false);
	}

	/**
	 * 刷新公告
	 */
	public static void refreshBulletinListToView(BaseActivity activity, int spaceType, long typeID,
			final RefreshListLayout listLayout, final TArrayListAdapter<MBulletinListItem> adapter) {
		requestBulletinList(activity, spaceType, typeID, 0, listLayout, adapter, true);
	}

	/**
	 * 加载更多新闻
	 */
	public static void getNewsListToView(BaseActivity activity, int spaceType, long typeID,
			final RefreshListLayout listLayout, final TArrayListAdapter<MNewsListItem> adapter) {
		requestNewsList(activity, spaceType, typeID, listLayout.getStartIndex(), listLayout, adapter, false);
	}

	/**
	 * 刷新新闻
	 */
	public static void refreshNewsListToView(BaseActivity activity, int spaceType, long typeID,
			final RefreshListLayout listLayout, final TArrayListAdapter<MNewsListItem> adapter) {
		requestNewsList(activity, spaceType, typeID, 0, listLayout, adapter, true);
	}

	/**
	 * Resolves BulletinBiz.getBulletinList and runs it asynchronously on the activity. The params
	 * array must follow that method's parameter order: spaceType, typeID, startIndex, page size,
	 * then the activity.
	 */
	private static void requestBulletinList(BaseActivity activity, int spaceType, long typeID, int startIndex,
			final RefreshListLayout listLayout, final TArrayListAdapter<MBulletinListItem> adapter, final boolean isRefresh) {
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(BulletinBiz.class, "getBulletinList", null);
		Object[] params = { spaceType, typeID, startIndex, C_iPageSize, activity };
		activity.execute_asy(methodInfo, params, new BizExecuteListener<MPageData<MBulletinListItem>>(activity) {
			@Override
			public void sucess(MPageData<MBulletinListItem> result) {
				// isRefresh is final so the listener can read it once the call returns. true
				// reloads the list from the start via refreshListView, and false appends the page
				// via getMoreListView.
				if (isRefresh) {
					RefreshListViewUtils.refreshListView(result, listLayout, adapter);
				} else {
					RefreshListViewUtils.getMoreListView(result, listLayout, adapter);
				}
			}
		});
	}

	/**
	 * Same as requestBulletinList, but resolves NewsBiz.getNewsList with the same argument order.
	 */
	private static void requestNewsList(BaseActivity activity, int spaceType, long typeID, int startIndex,
			final RefreshListLayout listLayout, final TArrayListAdapter<MNewsListItem> adapter, final boolean isRefresh) {
		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(NewsBiz.class, "getNewsList", null);
		Object[] params = { spaceType, typeID, startIndex, C_iPageSize, activity };
		activity.execute_asy(methodInfo, params, new BizExecuteListener<MPageData<MNewsListItem>>(activity) {
			@Override
			public void sucess(MPageData<MNewsListItem> result) {
				if (isRefresh) {
					RefreshListViewUtils.refreshListView(result, listLayout, adapter);
				} else {
					RefreshListViewUtils.getMoreListView(result, listLayout, adapter);
				}
			}
		});
	}
}
