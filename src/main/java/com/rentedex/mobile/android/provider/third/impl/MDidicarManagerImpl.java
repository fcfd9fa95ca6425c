/*
 * Asks the server for a configuration string for one member. The member ID goes as the only
 * element of the JSON arguments array, and the reply is parsed directly into an MString.
 */
package com.rentedex.mobile.android.provider.third.impl;

import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.third.MDidicarManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MDidicarManagerImpl extends BaseProviderHttpImpl implements MDidicarManager {

	public MDidicarManagerImpl(IDataRequestExecutor executor) {
		super(executor);
	}

	public MString getdidiCarConfig(Long memberId) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();

		formParamList.add(new BasicNameValuePair("managerName", "mDidicarManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getdidiCarConfig"));
		// memberId is a boxed Long, so putting it in the array never unboxes it; a null reaches
		// the JSON writer as is.
		Object[] arguments = {memberId};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));

		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// MString is not generic, so its Class object is enough for parsing.
		MString info = JSONUtil.parseJSONString(result, MString.class);

		return info;
	}
}
