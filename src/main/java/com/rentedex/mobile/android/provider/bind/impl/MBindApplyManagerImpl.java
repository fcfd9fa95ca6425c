/*
 * Sends device-binding requests as one remote call each. Both methods build the same three-field
 * form and differ only in the method name and whether the language string is appended. Each reply
 * is parsed into a single MBindApplyResult with a class literal.
 */
package com.rentedex.mobile.android.provider.bind.impl;

import com.rentedex.apps.m1.bind.vo.MBindApplyResult;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.bind.MBindApplyManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Client for the remote device-binding manager. The arguments array keeps the parameter order
 * of the remote method.
 */
public class MBindApplyManagerImpl extends BaseProviderHttpImpl implements MBindApplyManager {

	/**
	 * This class keeps no fields of its own, and the executor handed in here is used by both
	 * requests.
	 */
	public MBindApplyManagerImpl(IDataRequestExecutor executor) {
		super(executor);
	}

	public MBindApplyResult bindApplyByUser(String userName, String deviceName, String deviceCode, String clientType) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mBindApplyManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "bindApplyByUser"));
		// The four strings go in the interface's order. A null argument still takes its slot,
		// which keeps the later positions aligned.
		Object[] arguments = new Object[]{userName, deviceName, deviceCode, clientType};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		MBindApplyResult info = JSONUtil.parseJSONString(result, MBindApplyResult.class);
		return info;
	}

	public MBindApplyResult bindApplyByUserNew(String userName, String deviceName, String deviceCode, String clientType, String local) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mBindApplyManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "bindApplyByUserNew"));
		// The first four values match bindApplyByUser, with local added as the fifth, so both
		// remote methods share positions 0 to 3.
		Object[] arguments = new Object[]{userName, deviceName, deviceCode, clientType, local};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// A class literal is enough because the result is not generic. An M1Exception from execute
		// or from parsing is not caught here.
		MBindApplyResult info = JSONUtil.parseJSONString(result, MBindApplyResult.class);
		return info;
	}

}
