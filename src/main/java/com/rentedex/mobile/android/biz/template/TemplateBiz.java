/*
 * Wraps template operations for callers that hold an activity. Three methods fetch paged template
 * data from the server, and one fetches recently used templates, also remotely. Each remote call
 * casts the activity's application to M1ApplicationContext, builds a fresh HTTP request executor
 * and manager, and returns the manager's result. The other three methods read or write a local
 * template store through a new TemplateDatabaseHelper opened on the activity. Nothing is kept
 * between calls, and M1Exception from a manager passes straight to the caller.
 */
package com.rentedex.mobile.android.biz.template;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.template.vo.MTemplateListItem;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.template.util.TemplateDatabaseHelper;
import com.rentedex.mobile.android.provider.template.MTemplateManager;
import com.rentedex.mobile.android.provider.template.impl.MTemplateManagerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName TemplateBiz
 * @Description 服务器返回模板信息
 */
public class TemplateBiz {
	/**
	 * 获得模板信息
	 * 
	 * @param categoryID
	 *            文件夹id
	 * @param start
	 *            分页开始位置
	 * @param count
	 *            一页几个
	 * @param activity
	 *            当前Activity
	 * @return
	 * @throws M1Exception
	 */
	public MPageData<MTemplateListItem> getTemplateList(long categoryID,
			int start, int count, BaseActivity activity) throws M1Exception {
		// The cast needs the activity's Application to be an M1ApplicationContext; any other type
		// fails here with ClassCastException before a request is made.
		M1ApplicationContext app = (M1ApplicationContext) activity
				.getApplication();

		// A new manager and executor are built on every call, so no connection state is reused
		// between page requests.
		MTemplateManager templateManager = new MTemplateManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// Paging values pass through unchanged, so start 0 with count 20 asks for the first 20
		// items in that folder, and start 20 asks for the next 20.
		return templateManager.getTemplateList(
				categoryID, start, count);
	}

	/**
	 * 搜索模板
	 * 
	 * @param searchMethod
	 *            搜索方式
	 * @param searchString
	 *            搜索关键字
	 * @param start
	 *            开始位置
	 * @param count
	 *            一次几条
	 * @param activity
	 *            当前Activity
	 * @return
	 * @throws M1Exception
	 */
	public MPageData<MTemplateListItem> searchTemplate(int searchMethod,
			String searchString, int start, int count, BaseActivity activity)
			throws M1Exception {

		// Search uses the same per-call setup as getTemplateList, and searchMethod and
		// searchString are forwarded without checks.
		M1ApplicationContext app = (M1ApplicationContext) activity
				.getApplication();

		MTemplateManager templateManager = new MTemplateManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		return templateManager.searchTemplate(
				searchMethod, searchString, start, count);
	}

	/**
	 * 入库
	 * 
	 * @param templateItem
	 * @param memberId
	 */
	public long insertTemplate(MTemplateListItem templateItem, String memberId,
			BaseActivity activity) {
		TemplateDatabaseHelper database = new TemplateDatabaseHelper(activity);
		// The helper's insert result is returned as is, so callers must read its meaning from
		// TemplateDatabaseHelper.
		return database.insert(templateItem, memberId);
	}

	/**
	 * 查询列表
	 * 
	 * @param params
	 * @return
	 */
	public List<MTemplateListItem> selectTemplateList(String[] params,
			BaseActivity activity) {
		TemplateDatabaseHelper database = new TemplateDatabaseHelper(activity);
		List<MTemplateListItem> list = database.getTemplateList(params);
		// A null result becomes an empty list, so callers can iterate without a null check, though
		// "no data" and "nothing found" then look the same.
		if (list == null) {
			list = new ArrayList<MTemplateListItem>();
		}
		return list;
	}

	/**
	 * 查询列表
	 * 
	 * @param params
	 * @return
	 */
	public int getTemplateListCount(String[] params, BaseActivity activity) {
		TemplateDatabaseHelper database = new TemplateDatabaseHelper(activity);
		return database.getTemplateCount(params);
	}

	/**
	 * 获取最近使用
	 * 
	 * @param params
	 * @param activity
	 * @return
	 * @throws M1Exception
	 */
	public MPageData<MTemplateListItem> getRecentTemplate(String[] params,
			BaseActivity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity
				.getApplication();
		MTemplateManager templateManager = new MTemplateManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		return templateManager
				.recentTemplateList(new HashMap<String, String>());
	}
}
