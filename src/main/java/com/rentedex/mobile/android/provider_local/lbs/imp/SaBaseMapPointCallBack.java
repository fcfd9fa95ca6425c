/*
 * Receives a located point on success or a message string on failure.
 */
package com.rentedex.mobile.android.provider_local.lbs.imp;

import com.rentedex.mobile.android.provider_local.lbs.entity.SaBaseGeoPoint;

public interface SaBaseMapPointCallBack {

	public void getPoint(SaBaseGeoPoint point);
	public void getFail(String string);
}
