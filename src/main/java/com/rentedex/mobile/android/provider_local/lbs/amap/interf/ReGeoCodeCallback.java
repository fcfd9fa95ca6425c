/*
 * Reports a coordinate-to-address lookup, passing the library's RegeocodeResult unchanged on
 * success.
 */
package com.rentedex.mobile.android.provider_local.lbs.amap.interf;

import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 逆地理编码（坐标转地址）回调
 */
public interface ReGeoCodeCallback {
	public void onSuccess(RegeocodeResult regeocodeResult);

	public void onFail();
}
