/*
 * Gathers location-related objects under fixed keys during map setup so one destroy call can shut
 * them down before the map itself is destroyed.
 */
package com.rentedex.mobile.android.provider_local.lbs.utils;

import com.mapabc.mapapi.map.MyLocationOverlay;
import com.rentedex.mobile.android.provider_local.lbs.provider.gaode.LocationListenerProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 地图执行destroy()方法前，停止定位监听并关闭我的位置图层
 */
public class SaBaseMapDestroyUtil {

    public static final String C_sLBSDestroyKey_LocationListenerProxy = "LocationListenerProxy";// 定位监听
    public static final String C_sLBSDestroyKey_MyLocationOverlay = "MyLocationOverlay";// 我的位置图层

    /**
     * Adding twice under the same key keeps only the last object.
     */
    private Map<String, Object> map = new HashMap<String,Object>();

    public void addDestroyDate(String key, Object o){
        map.put(key, o);
    }

    public void destroy(){

        // The value under this key must be a LocationListenerProxy, or the cast throws
        // ClassCastException; a missing key gives null and is skipped.
        LocationListenerProxy mLocationListenerProxy = (LocationListenerProxy) map.get(C_sLBSDestroyKey_LocationListenerProxy);
        if(mLocationListenerProxy != null){
            mLocationListenerProxy.stopListening();
        }

        // The same applies here: only a MyLocationOverlay may be stored under this key.
        MyLocationOverlay mMyLocationOverlay = (MyLocationOverlay) map.get(C_sLBSDestroyKey_MyLocationOverlay);
        if(mMyLocationOverlay != null){
            mMyLocationOverlay.disableMyLocation();
        }
    }
}
