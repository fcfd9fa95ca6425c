/*
 * Stand-in for the old MapABC map SDK (com.mapabc.mapapi), which the LBS screens of the old map
 * path use. The SDK was never published to a Maven registry, so this package holds only the
 * members the project calls, working on Android's own views, LocationManager and Geocoder.
 */
package com.mapabc.mapapi.geocoder;

import android.content.Context;
import android.location.Address;

import com.mapabc.mapapi.core.MapAbcException;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Address lookups, served by Android's own geocoder; failures become MapAbcException.
 */
public class Geocoder {

    private final android.location.Geocoder mGeocoder;

    public Geocoder(Context context, String key) {
        mGeocoder = new android.location.Geocoder(context, Locale.getDefault());
    }

    public List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws MapAbcException {
        try {
            return mGeocoder.getFromLocation(latitude, longitude, maxResults);
        } catch (IOException e) {
            throw new MapAbcException(e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            throw new MapAbcException(e.getMessage(), e);
        }
    }

    public List<Address> getFromLocationName(String locationName, int maxResults) throws MapAbcException {
        try {
            return mGeocoder.getFromLocationName(locationName, maxResults);
        } catch (IOException e) {
            throw new MapAbcException(e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            throw new MapAbcException(e.getMessage(), e);
        }
    }
}
