/*
 * Stand-in for the old MapABC map SDK (com.mapabc.mapapi), which the LBS screens of the old map
 * path use. The SDK was never published to a Maven registry, so this package holds only the
 * members the project calls, working on Android's own views, LocationManager and Geocoder.
 */
package com.mapabc.mapapi.map;

import android.app.Activity;

/**
 * Base activity for screens that hold a MapView.
 */
public class MapActivity extends Activity {
}
