package com.rentedex.mobile.android.provider.privilege.impl;

import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.privilege.MPrivilegeManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

/**
 * Client for the remote privilege manager. It names the manager and method as strings and sends
 * the arguments as a JSON array.
 */
public class MPrivilegeManagerImpl extends BaseProviderHttpImpl implements MPrivilegeManager {

	public MPrivilegeManagerImpl(IDataRequestExecutor executor) {
		super(executor);
	}

	public MList<MPrivilegeResource> getMemberResourcesById(Long memberID, Long accountID) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mPrivilegeManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getMemberResourcesById"));
		// 人员ID在前, 单位ID在后
		Object[] arguments = new Object[]{memberID, accountID};
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		// The TypeReference keeps the element type, so each item binds as MPrivilegeResource.
		return JSONUtil.parseJSONString(result, new TypeReference<MList<MPrivilegeResource>>() {
		});
	}

}
