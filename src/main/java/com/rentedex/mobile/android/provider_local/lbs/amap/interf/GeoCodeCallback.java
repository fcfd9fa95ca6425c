/*
 * Reports an address-to-coordinate lookup: a filled location info on success, or a bare failure.
 */
package com.rentedex.mobile.android.provider_local.lbs.amap.interf;

import com.rentedex.mobile.android.provider_local.lbs.amap.domain.AMapLocationInfo;

/**
 * 地理编码（地址转坐标）回调
 */
public interface GeoCodeCallback {
	public void onSuccess(AMapLocationInfo aMapLocationInfo);

	public void onFail();
}
