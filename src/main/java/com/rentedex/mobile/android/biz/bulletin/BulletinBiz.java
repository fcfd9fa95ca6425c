/*
 * Fetches bulletin lists, single bulletins and search results from the server.
 */
package com.rentedex.mobile.android.biz.bulletin;

import com.rentedex.apps.m1.bulletin.vo.MBulletin;
import com.rentedex.apps.m1.bulletin.vo.MBulletinListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.provider.bulletin.MBulletinManager;
import com.rentedex.mobile.android.provider.bulletin.impl.MBulletinManagerImpl;

import java.util.Map;

/**
 * 公告功能处理。Each method builds a new MBulletinManager with the application's HTTP executor and
 * returns the manager's result unchanged.
 */
public class BulletinBiz {

	/**
	 * 获取某空间某类别的公告列表
	 */
	public MPageData<MBulletinListItem> getBulletinList(int spaceType, long typeID, int startIndex, int size, BaseActivity activity) throws M1Exception {
		// The application must be an M1ApplicationContext because the executor is created from it;
		// any other type makes this cast throw.
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		// A new manager and executor are made on each call, so concurrent calls share nothing
		// here.
		MBulletinManager bulletinManager = new MBulletinManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// Paging uses startIndex and size within the given space type and category.
		return bulletinManager.getBulletinList(spaceType, typeID, startIndex, size);
	}

	/**
	 * 获取公告详情
	 * @param params from, bulletinID
	 */
	public MBulletin getBulletinStandard(Map<String, Object> params, BaseActivity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MBulletinManager bulletinManager = new MBulletinManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// The map is forwarded without any checks, so its contents are up to the caller.
		return bulletinManager.getBulletinStandard(params);
	}

	/**
	 * 搜索公告
	 */
	public MPageData<MBulletinListItem> searchBulList(int spaceType, long typeID, int searchMethod, String condition1, String condition2,
			int startIndex, int size, BaseActivity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MBulletinManager bulletinManager = new MBulletinManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// Both condition strings are forwarded as given, along with the search method and paging
		// values, in the same order as this method's parameters.
		return bulletinManager.searchBulList(spaceType, typeID, searchMethod, condition1, condition2, startIndex, size);
	}
}
