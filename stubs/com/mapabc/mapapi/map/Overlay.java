/*
 * Stand-in for the old MapABC map SDK (com.mapabc.mapapi), which the LBS screens of the old map
 * path use. The SDK was never published to a Maven registry, so this package holds only the
 * members the project calls, working on Android's own views, LocationManager and Geocoder.
 */
package com.mapabc.mapapi.map;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.mapabc.mapapi.core.GeoPoint;

/**
 * A layer drawn over the map.
 */
public class Overlay {

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    public boolean onTap(GeoPoint p, MapView mapView) {
        return false;
    }

    public boolean onLongPress(GeoPoint p, MotionEvent e, MapView mapView) {
        return false;
    }
}
