/*
 * Registers itself with the location manager for the network and GPS sources and forwards every
 * callback to the one listener set by startListening. Calling startListening again first
 * unregisters and replaces the previous listener. stopListening removes the updates and clears the
 * listener, after which late callbacks are dropped.
 */
package com.rentedex.mobile.android.provider_local.lbs.provider.gaode;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.mapabc.mapapi.location.LocationManagerProxy;

/**
 * 定位监听代理：向所有可用的定位源注册监听，把结果转给调用方的监听器，
 * stopListening 时统一注销
 */
public class LocationListenerProxy implements LocationListener {

	private final LocationManagerProxy mLocationManager;
	private LocationListener mListener;

	public LocationListenerProxy(LocationManagerProxy locationManager) {
		this.mLocationManager = locationManager;
	}

	/**
	 * 开始定位
	 * 
	 * @param listener 定位结果监听
	 * @param minTime 最小时间间隔（毫秒）
	 * @param minDistance 最小距离间隔（米）
	 * @return 是否有定位源注册成功
	 */
	public boolean startListening(LocationListener listener, long minTime, float minDistance) {
		// Clears any earlier registration so one proxy never stays registered twice or forwards to
		// a stale listener.
		stopListening();
		this.mListener = listener;
		boolean result = false;
		for (String provider : mLocationManager.getProviders(true)) {
			// Only these two sources are used; other enabled providers are skipped.
			if (LocationManagerProxy.NETWORK_PROVIDER.equals(provider) || "gps".equals(provider)) {
				try {
					mLocationManager.requestLocationUpdates(provider, minTime, minDistance, this);
					result = true;
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 停止定位
	 */
	public void stopListening() {
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(this);
		}
		mListener = null;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (mListener != null) {
			mListener.onLocationChanged(location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		if (mListener != null) {
			mListener.onStatusChanged(provider, status, extras);
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		if (mListener != null) {
			mListener.onProviderEnabled(provider);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		if (mListener != null) {
			mListener.onProviderDisabled(provider);
		}
	}
}
