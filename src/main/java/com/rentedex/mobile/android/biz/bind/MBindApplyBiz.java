/*
 * Sends device-binding requests. Each method casts the activity's application to
 * M1ApplicationContext, builds a manager around its HTTP executor and forwards the user and device
 * details in one call.
 */
package com.rentedex.mobile.android.biz.bind;

import com.rentedex.apps.m1.bind.vo.MBindApplyResult;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.provider.bind.MBindApplyManager;
import com.rentedex.mobile.android.provider.bind.impl.MBindApplyManagerImpl;

/**
 * 移动设备绑定申请(登录时服务器要求绑定设备后调用)
 */
public class MBindApplyBiz {

	public MBindApplyResult bindApplyByUser(BaseActivity activity, String userName, String deviceName,
			String deviceCode, String clientType) throws M1Exception {
		// The cast throws ClassCastException unless the application is an M1ApplicationContext.
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MBindApplyManager provider = new MBindApplyManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// Any M1Exception from the request reaches the caller unchanged.
		return provider.bindApplyByUser(userName, deviceName, deviceCode, clientType);
	}

	public MBindApplyResult bindApplyByUserNew(BaseActivity activity, String userName, String deviceName,
			String deviceCode, String clientType, String local) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
		MBindApplyManager provider = new MBindApplyManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// The only difference from bindApplyByUser is the extra local argument, which is forwarded
		// last.
		return provider.bindApplyByUserNew(userName, deviceName, deviceCode, clientType, local);
	}
}
