/*
 * Stand-in for the old MapABC map SDK (com.mapabc.mapapi), which the LBS screens of the old map
 * path use. The SDK was never published to a Maven registry, so this package holds only the
 * members the project calls, working on Android's own views, LocationManager and Geocoder.
 */
package com.mapabc.mapapi.map;

import android.graphics.Point;

import com.mapabc.mapapi.core.GeoPoint;

/**
 * Converts between map points and view pixels (a plain linear projection around the centre).
 */
public class Projection {

    private final MapView mMapView;

    Projection(MapView mapView) {
        mMapView = mapView;
    }

    public Point toPixels(GeoPoint in, Point out) {
        if (out == null) {
            out = new Point();
        }
        GeoPoint center = mMapView.getMapCenter();
        double e6PerPixel = MapView.e6PerPixel(mMapView.getZoomLevel());
        out.x = (int) (mMapView.getWidth() / 2 + (in.getLongitudeE6() - center.getLongitudeE6()) / e6PerPixel);
        out.y = (int) (mMapView.getHeight() / 2 - (in.getLatitudeE6() - center.getLatitudeE6()) / e6PerPixel);
        return out;
    }

    public GeoPoint fromPixels(int x, int y) {
        GeoPoint center = mMapView.getMapCenter();
        double e6PerPixel = MapView.e6PerPixel(mMapView.getZoomLevel());
        int lon = (int) (center.getLongitudeE6() + (x - mMapView.getWidth() / 2) * e6PerPixel);
        int lat = (int) (center.getLatitudeE6() - (y - mMapView.getHeight() / 2) * e6PerPixel);
        return new GeoPoint(lat, lon);
    }
}
