package com.rentedex.mobile.android.provider_local.lbs.amap.base;

import com.rentedex.mobile.android.provider_local.lbs.amap.domain.AMapLocationInfo;

/**
 * 定位结果回调
 */
public interface LocationCallback {
	/**
	 * 定位成功，位置信息中的时间已取自服务器
	 */
	public void onSuccess(AMapLocationInfo aMapLocationInfo);

	/**
	 * 定位失败
	 */
	public void onFail();
}
