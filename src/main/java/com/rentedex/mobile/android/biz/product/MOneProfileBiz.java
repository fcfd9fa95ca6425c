/*
 * Reads product information and the update server details through a profile manager built anew on
 * each call over an HTTP request executor. Any M1Exception from the manager reaches the caller
 * unchanged.
 */
package com.rentedex.mobile.android.biz.product;

import com.rentedex.apps.m1.product.vo.MMOneProfile;
import com.rentedex.apps.m1.product.vo.MUpdateServerInfo;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.provider.product.MMOneProfileManager;
import com.rentedex.mobile.android.provider.product.impl.MMOneProfileManagerImpl;

public class MOneProfileBiz {

	// 获取产品信息
	public MMOneProfile getOAProfile(BaseActivity activity) throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity.getApplication();
        MMOneProfileManager Provider = new MMOneProfileManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(app));
        return Provider.getOAProfile();
	}
	/**
	 * 获取更新服务器地址
	 * @throws M1Exception
	 */
	public MUpdateServerInfo getUpdateServerInfo() throws M1Exception {
		// Takes the application from the shared singleton instead of from an activity, so this
		// lookup can run where no activity is at hand.
		M1ApplicationContext app = M1ApplicationContext.getInstance();
	        MMOneProfileManager Provider = new MMOneProfileManagerImpl(
					CreateRequestExecutorFactory.createHttpRequestExecutor(app));
	        return Provider.getUpdateServerInfo();
	}
}
