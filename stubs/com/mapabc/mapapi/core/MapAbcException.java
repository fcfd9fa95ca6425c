/*
 * Stand-in for the old MapABC map SDK (com.mapabc.mapapi), which the LBS screens of the old map
 * path use. The SDK was never published to a Maven registry, so this package holds only the
 * members the project calls, working on Android's own views, LocationManager and Geocoder.
 */
package com.mapabc.mapapi.core;

/**
 * Thrown by the geocoder when an address lookup fails.
 */
public class MapAbcException extends Exception {

    public MapAbcException(String message) {
        super(message);
    }

    public MapAbcException(String message, Throwable cause) {
        super(message, cause);
    }
}
