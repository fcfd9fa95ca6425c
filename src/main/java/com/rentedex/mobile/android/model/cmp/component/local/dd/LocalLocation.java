/*
 * Finds a place name for the device in two asynchronous steps. AmapUtilImpl first reports a
 * location, then reverse-geocodes its coordinates with this object as the ReGeoCodeCallback. The
 * first POI title becomes the address, and the location info is serialized to JSON for the
 * callback. Every ending path passes a result or "" to the callback and then calls distroy.
 */
package com.rentedex.mobile.android.model.cmp.component.local.dd;

import android.app.Activity;
import android.content.Intent;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.model.cmp.common.IRequestCallBackInterface;
import com.rentedex.mobile.android.model.cmp.component.local.ILocalComponent;
import com.rentedex.mobile.android.provider_local.lbs.amap.base.LocationCallback;
import com.rentedex.mobile.android.provider_local.lbs.amap.domain.AMapLocationInfo;
import com.rentedex.mobile.android.provider_local.lbs.amap.implamap.AmapUtilImpl;
import com.rentedex.mobile.android.provider_local.lbs.amap.interf.ReGeoCodeCallback;

public class LocalLocation extends ILocalComponent implements
        ReGeoCodeCallback {
    /**
     * Created for each execute call and released with distroy when that request ends.
     */
    private AmapUtilImpl amapUtil;
    private IRequestCallBackInterface callback;
    /**
     * Set in the location step and completed with an address in the reverse-geocode step.
     */
    private AMapLocationInfo aMapLocationInfo;

    public LocalLocation(Activity activity) {
        super(activity);
    }

    @Override
    public void execute(String dotype, String parm, IRequestCallBackInterface callback) {
        this.callback = callback;
        amapUtil = new AmapUtilImpl();
        amapUtil.location(activity,
                new LocationCallback() {
                    @Override
                    public void onSuccess(AMapLocationInfo aMapLocationInfo) {
                        LocalLocation.this.aMapLocationInfo = aMapLocationInfo;
                        // Passing this as the callback means onSuccess or onFail below finish the
                        // request.
                        amapUtil.pointToAddres(activity, aMapLocationInfo.getLatitudeME6(),
                                aMapLocationInfo.getLongitudeME6(),
                                LocalLocation.this);// 传入回调接口
                    }

                    @Override
                    public void onFail() {
                        // Location failure ends the request with "" before the reverse-geocode
                        // step runs.
                        LocalLocation.this.callback.callback("");
                        amapUtil.distroy();
                    }
                });
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onSuccess(RegeocodeResult regeocodeResult) {
        // The result must have an address with at least one POI; a null or empty POI list is
        // answered with "".
        if (regeocodeResult != null &&regeocodeResult.getRegeocodeAddress() != null &&regeocodeResult.getRegeocodeAddress().getPois() != null && regeocodeResult.getRegeocodeAddress().getPois().size() != 0) {
            PoiItem poiItem = regeocodeResult.getRegeocodeAddress().getPois()
                    .get(0);
            String add = poiItem.getTitle();
            aMapLocationInfo.setAddress(add);
            // Stays "" if serialization fails, so the callback is still called.
            String returnValue = "";
            try {
                returnValue = JSONUtil.writeEntityToJSONString(aMapLocationInfo);
            } catch (M1Exception e) {
                e.printStackTrace();
            }
            callback.callback(returnValue);
            amapUtil.distroy();
        } else {
            callback.callback("");
            amapUtil.distroy();
        }
    }

    @Override
    public void onFail() {
        // Reverse-geocode failure also returns "" and releases the helper.
        callback.callback("");
        amapUtil.distroy();
    }
}
