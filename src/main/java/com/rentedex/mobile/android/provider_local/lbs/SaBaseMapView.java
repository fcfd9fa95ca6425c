/*
 * MapView subclass that adds nothing; its constructor only passes the context and XML attributes
 * to MapView.
 */
package com.rentedex.mobile.android.provider_local.lbs;

import android.content.Context;
import android.util.AttributeSet;

import com.mapabc.mapapi.map.MapView;

public class SaBaseMapView extends MapView {

	public SaBaseMapView(Context context, AttributeSet attr) {
		super(context, attr);

	}

}
