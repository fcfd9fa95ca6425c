/*
 * Opens the shared map layout, wraps its map view in a SaBaseMapController, and builds three
 * sample points from decimal latitude and longitude pairs. The controller kept in the field is
 * released through destoryDate when the activity is destroyed.
 */
package com.rentedex.mobile.android.model.lbs;

import android.os.Bundle;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.provider_local.lbs.SaBaseMapActivity;
import com.rentedex.mobile.android.provider_local.lbs.SaBaseMapController;
import com.rentedex.mobile.android.provider_local.lbs.SaBaseMapView;
import com.rentedex.mobile.android.provider_local.lbs.entity.SaBaseGeoPoint;

import java.util.ArrayList;
import java.util.List;

public class TestMapActivity extends SaBaseMapActivity {
	private SaBaseMapController  mapContorller;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amap); 
		SaBaseMapView mapview = ((SaBaseMapView)findViewById(R.id.MapView));
		mapContorller = new SaBaseMapController(this,mapview);
		//测试用List<SaBaseGeoPoint>对象创建方法
		List<SaBaseGeoPoint> listP = new ArrayList<SaBaseGeoPoint>();
		double  mLat1 = 39.9022;
		double  mLon1 = 116.3922;
		double  mLat2 = 39.607723;
		double  mLon2 = 116.397741;
		double  mLat3 = 39.917723;
		double  mLon3 = 116.655200;

		// Degrees are scaled by one million and cast to int, so 39.9022 becomes roughly 39902200
		// and any fraction is dropped.
		SaBaseGeoPoint p1 = new SaBaseGeoPoint((int)(mLat1*1E6),(int)(mLon1*1E6));
		SaBaseGeoPoint p2 = new SaBaseGeoPoint((int)(mLat2*1E6),(int)(mLon2*1E6));
		SaBaseGeoPoint p3 = new SaBaseGeoPoint((int)(mLat3*1E6),(int)(mLon3*1E6));
		listP.add(p1);
		listP.add(p2);
		listP.add(p3);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy and releases the controller data created in onCreate.
		mapContorller.destoryDate();
	}
}
