/*
 * Map controller that callers use for location, track and marker drawing, zoom, centering, pixel
 * conversion and geocoding. It wraps one SaBaseMapControllerProxy, created in the constructor from
 * the context and map view. All methods except animateTo forward their arguments to that proxy
 * unchanged and return its results. Which map provider does the work is decided inside the proxy
 * when it is built.
 */
package com.rentedex.mobile.android.provider_local.lbs;

import android.content.Context;
import android.graphics.Point;
import android.location.Address;

import com.rentedex.apps.lbs.vo.MAttendanceListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.mobile.android.provider_local.lbs.entity.SaBaseGeoPoint;
import com.rentedex.mobile.android.provider_local.lbs.imp.OnPopWindowView;
import com.rentedex.mobile.android.provider_local.lbs.imp.SaBaseMapInterface;
import com.rentedex.mobile.android.provider_local.lbs.imp.SaBaseMapPointCallBack;
import com.rentedex.mobile.android.provider_local.lbs.provider.gaode.view.OverItemT;

import java.util.List;

public class SaBaseMapController implements SaBaseMapInterface {

	/**
	 * Created once per controller, and all forwarding calls go through it. The provider chosen
	 * when it was built therefore stays fixed for this controller's life.
	 */
	private SaBaseMapControllerProxy mMapControllerProxy;

	/**
	 * Building the proxy here selects and creates the provider implementation. The proxy's static
	 * provider key must therefore be set before this constructor runs.
	 */
	public SaBaseMapController(Context context, SaBaseMapView mapview) {
		mMapControllerProxy = new SaBaseMapControllerProxy(context, mapview);
	}

	@Override
	public void location(SaBaseMapPointCallBack callback) {
		mMapControllerProxy.location(callback);
	}

	@Override
	public void animateTo(SaBaseGeoPoint p) {
	}

	@Override
	public void creatTrack(List<MAttendanceListItem> listP, int layoutID, OnPopWindowView<MAttendanceListItem> onPop) {
		mMapControllerProxy.creatTrack(listP, layoutID, onPop);
	}

	@Override
	public void labelPoint(MAttendanceListItem p) {
		mMapControllerProxy.labelPoint(p);
	}

	@Override
	public void setZoom(int zoom) {
		mMapControllerProxy.setZoom(zoom);
	}

	@Override
	public void setCenter(SaBaseGeoPoint p) {
		mMapControllerProxy.setCenter(p);
	}

	@Override
	public void destoryDate() {
		mMapControllerProxy.destoryDate();
	}

	@Override
	public void locationToView(SaBaseMapPointCallBack callback) {
		mMapControllerProxy.locationToView(callback);
	}

	@Override
	public void stopLoaction() {
		mMapControllerProxy.stopLoaction();
	}

	@Override
	public void labelPoint(MAttendanceListItem p, OverItemT.OnLaTapListener onTap) {
		mMapControllerProxy.labelPoint(p, onTap);
	}

	@Override
	public void toPixels(SaBaseGeoPoint p, Point resulpoint) {
		mMapControllerProxy.toPixels(p, resulpoint);
	}

	@Override
	public SaBaseGeoPoint fromPixels(int x, int y) {
		return mMapControllerProxy.fromPixels(x, y);
	}

	/**
	 * Reverse geocoding: lat, lon and num pass through unchanged, and the address list comes
	 * straight from the provider implementation.
	 */
	@Override
	public List<Address> getFromlocation(double lat, double lon, int num) {
		return mMapControllerProxy.getFromlocation(lat, lon, num);
	}

	@Override
	public List<Address> getFromlocation(String locationName, int num) {
		return mMapControllerProxy.getFromlocation(locationName, num);
	}

	@Override
	public void creatTrack(MPageData<MAttendanceListItem> listP, OverItemT.OnTapListener listener) {
		mMapControllerProxy.creatTrack(listP, listener);
	}

	@Override
	public void clearOverlay() {
		mMapControllerProxy.clearOverlay();
	}

	@Override
	public void zoomToSpan(int reqLatSpan, int reqLonSpan) {
		mMapControllerProxy.zoomToSpan(reqLatSpan, reqLonSpan);
	}

}
