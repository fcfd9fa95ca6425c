/*
 * Reports a nearby point-of-interest search, passing the library's PoiResult on success.
 */
package com.rentedex.mobile.android.provider_local.lbs.amap.interf;

import com.amap.api.services.poisearch.PoiResult;

/**
 * 周边POI搜索回调
 */
public interface RePoiResultCallback {
	public void onSuccess(PoiResult poiResult);

	public void onFail();
}
