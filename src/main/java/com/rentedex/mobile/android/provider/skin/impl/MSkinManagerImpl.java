/*
 * Requests the client image download info for a skin in one remote call on the inherited executor
 * and parses the reply into MSkinDownloadInfo.
 */
package com.rentedex.mobile.android.provider.skin.impl;

import com.rentedex.apps.m1.skin.vo.MSkinDownloadInfo;
import com.rentedex.m1.base.connection.StringHttpResponseHandler;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.base.handler.IDataRequestExecutor;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.provider.BaseProviderHttpImpl;
import com.rentedex.mobile.android.provider.skin.MSkinManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * MSkinManager的远程实现：以managerName/managerMethod和JSON参数数组请求服务器
 */
public class MSkinManagerImpl extends BaseProviderHttpImpl implements MSkinManager {

	public MSkinManagerImpl(IDataRequestExecutor executor) {
		super(executor);
	}

	/**
	 * The method name string has to match the remote name exactly; it is copied from this Java
	 * method's name.
	 */
	public MSkinDownloadInfo getCilentImgDownloadInfo(long skinId, int version) throws M1Exception {
		List<NameValuePair> formParamList = new ArrayList<NameValuePair>();
		formParamList.add(new BasicNameValuePair("managerName", "mSkinManager"));
		formParamList.add(new BasicNameValuePair("managerMethod", "getCilentImgDownloadInfo"));
		// skinId is sent before version, so skinId 3 and version 2 give [3,2]; no names accompany
		// the numbers, so their order fixes their meaning.
		Object[] arguments = new Object[] { skinId, version };
		formParamList.add(new BasicNameValuePair("arguments", JSONUtil.writeEntityToJSONString(arguments)));
		String result = executor.execute(formParamList, new StringHttpResponseHandler());
		return JSONUtil.parseJSONString(result, MSkinDownloadInfo.class);
	}

}
