/*
 * Stand-in for the old MapABC map SDK (com.mapabc.mapapi), which the LBS screens of the old map
 * path use. The SDK was never published to a Maven registry, so this package holds only the
 * members the project calls, working on Android's own views, LocationManager and Geocoder.
 */
package com.mapabc.mapapi.core;

import android.graphics.drawable.Drawable;

/**
 * One marker of an ItemizedOverlay.
 */
public class OverlayItem {

    protected final GeoPoint mPoint;
    protected final String mTitle;
    protected final String mSnippet;
    protected Drawable mMarker;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        mPoint = point;
        mTitle = title;
        mSnippet = snippet;
    }

    public GeoPoint getPoint() {
        return mPoint;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setMarker(Drawable marker) {
        mMarker = marker;
    }

    /**
     * The marker to draw; null means the overlay's default marker.
     */
    public Drawable getMarker(int stateBitset) {
        return mMarker;
    }
}
