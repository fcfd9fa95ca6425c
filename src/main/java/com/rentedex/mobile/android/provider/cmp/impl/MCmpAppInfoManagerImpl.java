/*
 * Fetches one page of third-party application entries. getAppInfoList wraps the caller's map as
 * the only argument, posts the three-field form naming mCmpAppInfoManager through the inherited
 * executor, and parses the reply as a page of MCmpAppInfoListItem.
 */
package com.rentedex.mobile.android.provider.cmp.impl;

import com.rentedex.apps.m1.cmp.ai.vo.MCmpAppInfoListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.cmp.MCmpAppInfoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

public class MCmpAppInfoManagerImpl extends BaseProviderHttpImpl implements MCmpAppInfoManager {

	public MCmpAppInfoManagerImpl(IDataRequestExecutor executor) {
		super(executor);
	}

	public MPageData<MCmpAppInfoListItem> getAppInfoList(Map<String, Object> params) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();

		formParamList.add(new BasicNameValuePair("managerName", "mCmpAppInfoManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getAppInfoList"));
		// Per the interface, the map carries the Number, size, clientType and opearationVersion
		// keys, and none of them are checked here.
		Object[] arguments = {params};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// The TypeReference keeps the MCmpAppInfoListItem element type for the parser. Any
		// M1Exception from execute or parsing propagates uncaught.
		MPageData<MCmpAppInfoListItem> info = JSONUtil.parseJSONString(result,
				new TypeReference<MPageData<MCmpAppInfoListItem>>() {});

		return info;
	}
}
