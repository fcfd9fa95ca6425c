/*
 * Empty subclass of the mapabc MapActivity that adds no behavior of its own.
 */
package com.rentedex.mobile.android.provider_local.lbs;

import com.mapabc.mapapi.map.MapActivity;

public class SaBaseMapActivity extends MapActivity {

}
