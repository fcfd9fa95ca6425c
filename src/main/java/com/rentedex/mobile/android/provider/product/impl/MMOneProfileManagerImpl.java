/*
 * Fetches the product profile and the update-server details with two argument-free remote calls on
 * the inherited executor. Both methods build identical requests apart from the method name and
 * parse the reply with a class literal; nothing is kept between calls.
 */
package com.rentedex.mobile.android.provider.product.impl;

import com.rentedex.apps.m1.product.vo.MMOneProfile;
import com.rentedex.apps.m1.product.vo.MUpdateServerInfo;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.product.MMOneProfileManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Client for the remote product profile manager. Both calls are made before login, so the
 * executor may carry no session.
 */
public class MMOneProfileManagerImpl extends BaseProviderHttpImpl implements MMOneProfileManager {

	public MMOneProfileManagerImpl(IDataRequestExecutor executor) {
		super(executor);
	}

	/**
	 * The reply is parsed straight into MMOneProfile; nothing here catches errors, so they
	 * propagate as M1Exception.
	 */
	public MMOneProfile getOAProfile() throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mMOneProfileManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getOAProfile"));
		Object[] arguments = new Object[]{};
		// With no parameters, an empty arguments array is still sent.
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, MMOneProfile.class);
	}

	/**
	 * Same shape as getOAProfile, with only the method name and result class changed.
	 */
	public MUpdateServerInfo getUpdateServerInfo() throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mMOneProfileManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getUpdateServerInfo"));
		Object[] arguments = new Object[]{};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		// The full reply body goes to the parser without any check for empty content.
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, MUpdateServerInfo.class);
	}

}
