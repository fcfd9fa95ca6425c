/*
 * Fetches bulletin lists, details and search results from the remote bulletin manager. Each method
 * serializes its parameters, sends the three-field form through the inherited executor, and parses
 * the text reply. Paged results use a TypeReference, while the single bulletin uses a class
 * literal. No state is held between calls.
 */
package com.rentedex.mobile.android.provider.bulletin.impl;

import com.rentedex.apps.m1.bulletin.vo.MBulletin;
import com.rentedex.apps.m1.bulletin.vo.MBulletinListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.bulletin.MBulletinManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

/**
 * Each method posts "mBulletinManager", its own method name and the Java arguments as a JSON array
 * in declaration order.
 */
public class MBulletinManagerImpl extends BaseProviderHttpImpl implements MBulletinManager{

	public MBulletinManagerImpl(IDataRequestExecutor executor) {
		super(executor);
	}

	/**
	 * typeID is a long, so the array mixes Integer and Long values. For spaceType 1, typeID 0,
	 * startIndex 0 and size 20, it holds {1, 0L, 0, 20}.
	 */
	public MPageData<MBulletinListItem> getBulletinList(int spaceType, long typeID, int startIndex, int size) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mBulletinManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getBulletinList"));
		Object[] arguments = new Object[]{spaceType, typeID, startIndex, size};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MBulletinListItem>>(){});
	}

	public MBulletin getBulletinStandard(Map<String, Object> params) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mBulletinManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getBulletinStandard"));
		// The whole map is sent as one argument, so its keys, not positions, carry from and
		// bulletinID. Nothing here checks that those keys are present.
		Object[] arguments = new Object[]{params};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, MBulletin.class);
	}

	/**
	 * The seven arguments go in declaration order. condition2 sits at index 4, so a search that
	 * uses one condition still sends whatever value that parameter holds.
	 */
	public MPageData<MBulletinListItem> searchBulList(int spaceType, long typeID, int searchMethod, String condition1, String condition2, int startIndex, int size) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mBulletinManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "searchBulList"));
		Object[] arguments = new Object[]{spaceType, typeID, searchMethod, condition1, condition2, startIndex, size};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// This uses the same paged result type as getBulletinList, so search hits and plain lists
		// parse into the same element type.
		return JSONUtil.parseJSONString(result, new TypeReference<MPageData<MBulletinListItem>>(){});
	}

}
