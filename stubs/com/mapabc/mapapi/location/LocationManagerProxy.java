/*
 * Stand-in for the old MapABC map SDK (com.mapabc.mapapi), which the LBS screens of the old map
 * path use. The SDK was never published to a Maven registry, so this package holds only the
 * members the project calls, working on Android's own views, LocationManager and Geocoder.
 */
package com.mapabc.mapapi.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Location providers, served by Android's LocationManager. The SDK's own network provider is
 * named "lbs"; it stands for Android's network provider here.
 */
public class LocationManagerProxy {

    public static final String GPS_PROVIDER = LocationManager.GPS_PROVIDER;
    public static final String NETWORK_PROVIDER = "lbs";

    private final LocationManager mLocationManager;

    private LocationManagerProxy(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context, String key) {
        return new LocationManagerProxy(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public List<String> getProviders(boolean enabledOnly) {
        List<String> providers = new ArrayList<String>();
        if (mLocationManager == null) {
            return providers;
        }
        for (String provider : mLocationManager.getProviders(enabledOnly)) {
            providers.add(provider);
            if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
                providers.add(NETWORK_PROVIDER);
            }
        }
        return providers;
    }

    private static String systemName(String provider) {
        return NETWORK_PROVIDER.equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
        if (mLocationManager != null) {
            mLocationManager.requestLocationUpdates(systemName(provider), minTime, minDistance, listener);
        }
    }

    public void removeUpdates(LocationListener listener) {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(listener);
        }
    }

    public Location getLastKnownLocation(String provider) {
        return mLocationManager == null ? null : mLocationManager.getLastKnownLocation(systemName(provider));
    }

    public boolean isProviderEnabled(String provider) {
        return mLocationManager != null && mLocationManager.isProviderEnabled(systemName(provider));
    }
}
