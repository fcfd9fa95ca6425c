/*
 * Wraps four news operations as remote calls on the inherited executor; each call builds a fresh
 * form list, serializes its arguments, posts once and parses the reply. Paged list and search
 * replies go through a TypeReference so MPageData items bind as MNewsListItem, while detail and
 * share-URL replies use class literals. No state is kept besides the executor.
 */
package com.rentedex.mobile.android.provider.news.impl;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.news.vo.MNews;
import com.rentedex.apps.m1.news.vo.MNewsListItem;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.news.MNewsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

/**
 * Each method posts "mNewsManager", its own method name and the Java arguments as a JSON array in
 * declaration order.
 */
public class MNewsManagerImpl extends BaseProviderHttpImpl implements MNewsManager{

	public MNewsManagerImpl(IDataRequestExecutor executor) {
		super(executor);
	}

	public MPageData<MNewsListItem> getNewsList(int spaceType, long typeID, int startIndex, int size) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mNewsManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getNewsList"));
		// Only values are sent, not names, so position fixes meaning: getNewsList(1, 0L, 0, 20)
		// gives [1,0,0,20].
		Object[] arguments = new Object[]{spaceType, typeID, startIndex, size};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// The anonymous subclass keeps the generic item type that a class literal would lose.
		return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MNewsListItem>>(){});
	}

	public MNews getNewsStandard(Map<String, Object> params) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mNewsManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getNewsStandard"));
		// The whole map is sent as the single array element, so callers choose its keys; nothing
		// here checks them.
		Object[] arguments = new Object[]{params};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, MNews.class);
	}

	public MPageData<MNewsListItem> searchNews(int spaceType, long typeID, String condition, int startIndex, int size) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mNewsManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "searchNews"));
		// condition sits third, between typeID and startIndex; a null condition is written as JSON
		// null in that slot.
		Object[] arguments = new Object[]{spaceType, typeID, condition, startIndex, size};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MNewsListItem>>(){});
	}

	/**
	 * Same request shape as getNewsStandard; only the remote method name and the MString result
	 * type differ.
	 */
	public MString getNewsShareURL(Map<String, Object> params) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mNewsManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getNewsShareURL"));
		Object[] arguments = new Object[]{params};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, MString.class);
	}

}
