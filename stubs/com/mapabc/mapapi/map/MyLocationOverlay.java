/*
 * Stand-in for the old MapABC map SDK (com.mapabc.mapapi), which the LBS screens of the old map
 * path use. The SDK was never published to a Maven registry, so this package holds only the
 * members the project calls, working on Android's own views, LocationManager and Geocoder.
 */
package com.mapabc.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.mapabc.mapapi.core.GeoPoint;

/**
 * Shows the device position as a dot, fed by Android's LocationManager.
 */
public class MyLocationOverlay extends Overlay implements LocationListener {

    private final Context mContext;
    private final MapView mMapView;
    private GeoPoint mMyLocation;
    private boolean mEnabled;

    public MyLocationOverlay(Context context, MapView mapView) {
        mContext = context;
        mMapView = mapView;
    }

    public boolean enableMyLocation() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        boolean any = false;
        for (String provider : lm.getProviders(true)) {
            try {
                lm.requestLocationUpdates(provider, 1000, 10, this);
                any = true;
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        mEnabled = any;
        return any;
    }

    public void disableMyLocation() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            lm.removeUpdates(this);
        }
        mEnabled = false;
    }

    public boolean isMyLocationEnabled() {
        return mEnabled;
    }

    public GeoPoint getMyLocation() {
        return mMyLocation;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow || mMyLocation == null) {
            return;
        }
        Point p = mapView.getProjection().toPixels(mMyLocation, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(p.x, p.y, 8, paint);
    }

    @Override
    public void onLocationChanged(Location location) {
        mMyLocation = new GeoPoint(location.getLatitude(), location.getLongitude(), true);
        mMapView.postInvalidate();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
