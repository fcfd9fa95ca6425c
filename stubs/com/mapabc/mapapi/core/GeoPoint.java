/*
 * Stand-in for the old MapABC map SDK (com.mapabc.mapapi), which the LBS screens of the old map
 * path use. The SDK was never published to a Maven registry, so this package holds only the
 * members the project calls, working on Android's own views, LocationManager and Geocoder.
 */
package com.mapabc.mapapi.core;

import java.io.Serializable;

/**
 * A point on the map, held as micro-degrees.
 */
public class GeoPoint implements Serializable {

    private static final long serialVersionUID = 1L;

    private int latitudeE6;
    private int longitudeE6;

    public GeoPoint() {
    }

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    /**
     * A point from degrees; the flag says the values are real (not offset) coordinates.
     */
    public GeoPoint(double latitude, double longitude, boolean isRealCoordinate) {
        this((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GeoPoint)) {
            return false;
        }
        GeoPoint p = (GeoPoint) o;
        return p.latitudeE6 == latitudeE6 && p.longitudeE6 == longitudeE6;
    }

    @Override
    public int hashCode() {
        return latitudeE6 * 31 + longitudeE6;
    }

    @Override
    public String toString() {
        return latitudeE6 + "," + longitudeE6;
    }
}
