/*
 * Fetches one page of business-generator menu entries through a single remote call. getMenuList
 * packs startIndex and size into a two-element arguments array, sends the three-field form through
 * the inherited executor, and parses the reply as a page of MBGMenu.
 */
package com.rentedex.mobile.android.provider.bg.impl;

import com.rentedex.apps.m1.bg.vo.MBGMenu;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.bg.MBGManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

public class MBGManagerImpl extends BaseProviderHttpImpl implements MBGManager {

	public MBGManagerImpl(IDataRequestExecutor executor) {
		super(executor);
	}

	public MPageData<MBGMenu> getMenuList(int startIndex, int size) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();

		formParamList.add(new BasicNameValuePair("managerName", "mBGManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getMenuList"));
		// For startIndex 0 and size 20 the array is {0, 20}. Both values are boxed to Integer and
		// passed through unchecked.
		Object[] arguments = {startIndex, size};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// The TypeReference keeps the MBGMenu element type for the parser. Any M1Exception
		// propagates, since nothing here catches it.
		MPageData<MBGMenu> info = JSONUtil.parseJSONString(result, new TypeReference<MPageData<MBGMenu>>() {});

		return info;
	}
}
