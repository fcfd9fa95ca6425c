/*
 * Stand-in for the old MapABC map SDK (com.mapabc.mapapi), which the LBS screens of the old map
 * path use. The SDK was never published to a Maven registry, so this package holds only the
 * members the project calls, working on Android's own views, LocationManager and Geocoder.
 */
package com.mapabc.mapapi.map;

import com.mapabc.mapapi.core.GeoPoint;

/**
 * Moves and zooms a MapView.
 */
public class MapController {

    private final MapView mMapView;

    MapController(MapView mapView) {
        mMapView = mapView;
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    public void setCenter(GeoPoint point) {
        if (point != null) {
            mMapView.setCenterPoint(point);
        }
    }

    public int setZoom(int zoom) {
        return mMapView.setZoomLevel(zoom);
    }

    /**
     * Picks the largest zoom at which the span (in micro-degrees) fits the view.
     */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        int width = Math.max(mMapView.getWidth(), 1);
        int height = Math.max(mMapView.getHeight(), 1);
        int zoom = MapView.MAX_ZOOM;
        while (zoom > MapView.MIN_ZOOM) {
            double e6PerPixel = MapView.e6PerPixel(zoom);
            if (latSpanE6 / e6PerPixel <= height && lonSpanE6 / e6PerPixel <= width) {
                break;
            }
            zoom--;
        }
        mMapView.setZoomLevel(zoom);
    }
}
