/*
 * Fetches the list of mobile website items by posting managerName, managerMethod and an empty
 * argument array through the inherited executor, then parsing the reply into an MList.
 */
package com.rentedex.mobile.android.provider.third.impl;

import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.third.vo.MMobileWebsiteItem;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.third.MDajiaManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

public class MDajiaManagerImpl extends BaseProviderHttpImpl implements MDajiaManager {

	public MDajiaManagerImpl(IDataRequestExecutor executor) {
		super(executor);
	}

	public MList<MMobileWebsiteItem> getListMobileWebsite() throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();

		formParamList.add(new BasicNameValuePair("managerName", "mDajiaManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getListMobileWebsite"));
		// An empty array is still sent, so the arguments field is present and encodes as an empty
		// JSON array.
		Object[] arguments = {};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// A TypeReference is needed because MList is generic and the element type must reach the
		// JSON parser.
		MList<MMobileWebsiteItem> info = JSONUtil.parseJSONString(result,
				new TypeReference<MList<MMobileWebsiteItem>>() {});

		return info;
	}
}
