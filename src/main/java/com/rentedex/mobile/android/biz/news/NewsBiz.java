/*
 * News list and title search take spaceType, typeID and paging arguments directly. Detail and
 * share address take a params map instead. All four cast the activity's Application to
 * M1ApplicationContext before building the executor.
 */
package com.rentedex.mobile.android.biz.news;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.news.vo.MNews;
import com.rentedex.apps.m1.news.vo.MNewsListItem;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.provider.news.MNewsManager;
import com.rentedex.mobile.android.provider.news.impl.MNewsManagerImpl;

import java.util.Map;

/**
 * 新闻功能处理。Each method builds a new MNewsManager with the application's HTTP executor and
 * returns the manager's result unchanged.
 */
public class NewsBiz {

	/**
	 * 获取某空间某类别的新闻列表
	 */
	public MPageData<MNewsListItem> getNewsList(int spaceType, long typeID, int startIndex, int size, BaseActivity activity) throws M1Exception {
		// The cast throws ClassCastException if the Application is not an M1ApplicationContext.
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MNewsManager newsManager = new MNewsManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// spaceType and typeID select which list is read, and startIndex and size set the page.
		// None of them are checked here.
		return newsManager.getNewsList(spaceType, typeID, startIndex, size);
	}

	/**
	 * 获取新闻详情
	 * @param params from, newsID
	 */
	public MNews getNewsStandard(Map<String, Object> params, BaseActivity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MNewsManager newsManager = new MNewsManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// The map is forwarded untouched, so the keys listed above must already be in it.
		return newsManager.getNewsStandard(params);
	}

	/**
	 * 按标题搜索新闻
	 */
	public MPageData<MNewsListItem> searchNews(int spaceType, long typeID, String condition, int startIndex, int size, BaseActivity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MNewsManager newsManager = new MNewsManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// Takes the same arguments as getNewsList plus the title condition, which is inserted
		// before the paging pair.
		return newsManager.searchNews(spaceType, typeID, condition, startIndex, size);
	}

	/**
	 * 获取新闻的分享地址
	 * @param params from, newsID
	 */
	public MString getNewsShareURL(Map<String, Object> params, BaseActivity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MNewsManager newsManager = new MNewsManagerImpl(CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// Returns the share address as an MString. It takes the same map keys as the detail call.
		return newsManager.getNewsShareURL(params);
	}
}
