/*
 * Keeps one process-wide AMap location client behind a lazily created singleton and passes
 * successful fixes to a single listener. startLocation builds the client with high-accuracy,
 * GPS-first, address-returning options and a 15-second interval, and rebuilds it when the
 * single-shot mode changes. onLocationChanged forwards results and, in single-shot mode, tears the
 * client down through destroy. The client, mode and listener are shared by every caller of
 * getInstance.
 */
package com.rentedex.mobile.android.provider_local.lbs.amap.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocateUtils implements AMapLocationListener {

    private AMapLocationClient mLocationClient = null;
    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption = null;
    private boolean mOnceLocation;
    private LocationListener mLocationListener;

    private LocateUtils() {
    }

    /**
     * The holder class delays creating the instance until getInstance first runs, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class LocateUtilsHolder {
        private static LocateUtils sInstance = new LocateUtils();
    }

    public static final LocateUtils getInstance() {
        return LocateUtilsHolder.sInstance;
    }

    public void setLocationListener(LocationListener locationListener){
        mLocationListener = locationListener;
    }
    /**
     * 启动定位
     *
     * @param onceLocation True 使用单次定位模式 ，false 使用连续定位模式
     */
    public void startLocation(Context context, boolean onceLocation, LocationListener locationListener) {
        // Options are fixed when the client is built, so switching between single-shot and
        // continuous mode needs a fresh client.
        if (mLocationClient != null && onceLocation != mOnceLocation) {
            destroy();
        }
        // When a client of the same mode already exists this block is skipped and the listener
        // argument is not stored; setLocationListener replaces the listener in that case.
        if (mLocationClient == null) {
            mOnceLocation = onceLocation;
            mLocationListener = locationListener;
            //初始化定位
            mLocationClient = new AMapLocationClient(context);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //需要地址返回
            mLocationOption.setNeedAddress(true);
            //设置是否优先返回GPS定位结果
            mLocationOption.setGpsFirst(true);
            // 设置是否单次定位
            mLocationOption.setOnceLocation(mOnceLocation);
            // 设置定位间隔
            mLocationOption.setInterval(15 * 1000);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
        }
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        //定位回调
        try {
            System.out.println(loc.toString());
            // Only fixes with a success error code reach the listener; every callback is still
            // printed to standard output.
            if (mLocationListener != null && loc != null && loc.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mLocationListener.onLocate(loc);
            }
            // In single-shot mode the client is destroyed after the first callback, successful or
            // not, so the next startLocation builds a new one.
            if (mOnceLocation) {
                destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no client exists; clearing both fields makes the next startLocation build
     * a new client, while the listener is kept.
     */
    public void destroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
    }

    public interface LocationListener {
        public void onLocate(AMapLocation aMapLocation);
    }

}
