/*
 * Fetches the current user's profile through a generic remote-call form. getProfile builds three
 * name/value pairs naming the remote manager, the method and a JSON-encoded argument array. It
 * sends them through the executor held by BaseProviderHttpImpl and parses the returned string into
 * an MProfile.
 */
package com.rentedex.mobile.android.provider.profile.impl;

import com.rentedex.apps.m1.profile.vo.MProfile;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.profile.MProfileManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MProfileManagerImpl extends BaseProviderHttpImpl implements MProfileManager{

	/**
	 * The executor given here is what getProfile reaches as the inherited executor field, so it
	 * must be usable before the first call.
	 */
	public MProfileManagerImpl(IDataRequestExecutor executor) {
		super(executor);
	}

	public MProfile getProfile() throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
    	formParamList.add(new BasicNameValuePair("managerName", "mProfileManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getProfile"));
		// The method takes no parameters, yet an empty array is still serialized and sent as the
		// arguments pair.
		Object[] arguments = new Object[]{};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// A plain class literal is enough here because MProfile is not generic; any M1Exception
		// from the executor or the parser reaches the caller, since nothing is caught.
		return JSONUtil.parseJSONString(result, MProfile.class);
	}

}
