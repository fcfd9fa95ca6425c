/*
 * Fetches data from two external services. Each method casts the activity's application to
 * M1ApplicationContext, wraps a new HTTP request executor in a service-specific manager, and
 * returns that manager's result. No state is kept, and any M1Exception passes through to the
 * caller.
 */
package com.rentedex.mobile.android.biz.third;

import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.apps.m1.third.vo.MMobileWebsiteItem;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.biz.utile.CreateRequestExecutorFactory;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.provider.third.MDajiaManager;
import com.rentedex.mobile.android.provider.third.MDidicarManager;
import com.rentedex.mobile.android.provider.third.impl.MDajiaManagerImpl;
import com.rentedex.mobile.android.provider.third.impl.MDidicarManagerImpl;

/**
 * @ClassName ThirdBiz
 * @Description 取第三方应用返回数据Biz
 */
public class ThirdBiz {
	/**
	 * @Description 取大家门户数据
	 * @param activity
	 * @return
	 * @throws M1Exception
	 */
	public MList<MMobileWebsiteItem> getListMobileWebsite(BaseActivity activity)
			throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity
				.getApplication();
		// The list comes back as the manager's MList wrapper, not a plain java.util.List.
		MDajiaManager dajiaManager = new MDajiaManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		return dajiaManager
				.getListMobileWebsite();
	}

	/**
	 * 
	 * @Description 滴滴出行 取滴滴的配置
	 * @param params
	 * @param activity
	 * @return
	 * @throws M1Exception
	 */
	public MString getdidiCarConfig(Long params, BaseActivity activity)
			throws M1Exception {
		M1ApplicationContext app = (M1ApplicationContext) activity
				.getApplication();
		MDidicarManager didiManager = new MDidicarManagerImpl(
				CreateRequestExecutorFactory.createHttpRequestExecutor(app));
		// The boxed Long goes to the manager with no null check here.
		MString didicarConfig = didiManager.getdidiCarConfig(params);

		return didicarConfig;
	}
}
