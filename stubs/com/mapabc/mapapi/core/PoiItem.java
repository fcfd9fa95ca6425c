/*
 * Stand-in for the old MapABC map SDK (com.mapabc.mapapi), which the LBS screens of the old map
 * path use. The SDK was never published to a Maven registry, so this package holds only the
 * members the project calls, working on Android's own views, LocationManager and Geocoder.
 */
package com.mapabc.mapapi.core;

/**
 * A point of interest: an overlay item with an id.
 */
public class PoiItem extends OverlayItem {

    private final String mPoiId;

    public PoiItem(String poiId, GeoPoint point, String title, String snippet) {
        super(point, title, snippet);
        mPoiId = poiId;
    }

    public String getPoiId() {
        return mPoiId;
    }
}
