/*
 * Fetches the third-party application list by building a fresh app-info manager on an HTTP request
 * executor and returning the manager's page unchanged. Nothing is kept between calls.
 */
package com.rentedex.mobile.android.biz.cmp;

import android.app.Activity;

import com.rentedex.apps.m1.cmp.ai.vo.MCmpAppInfoListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.provider.cmp.MCmpAppInfoManager;
import com.rentedex.mobile.android.provider.cmp.impl.MCmpAppInfoManagerImpl;

import java.util.Map;

/**
 * @ClassName MCmpAppInfoBiz
 * @Description 第三方应用信息Biz
 */
public class MCmpAppInfoBiz {

	/**
	 * 取第三方应用列表
	 */
	public MPageData<MCmpAppInfoListItem> getAppInfoList(Activity activity,
			Map<String, Object> params) throws M1Exception {
		// The Activity itself, not its Application, goes to the executor factory. The manager is
		// rebuilt on every call.
		MCmpAppInfoManager manager = new MCmpAppInfoManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(activity));
		return manager.getAppInfoList(params);
	}
}
