/*
 * Chooses one map provider implementation from the static lbsProviderKey and forwards each map
 * interface call to it. The constructor first builds a Handler, then creates the provider. Only
 * the GAODE implementation receives the context, map view, a per-proxy SaBaseMapDestroyUtil and
 * that Handler. The Handler turns incoming messages either into an animateTo call or, for
 * no-network and cannot-locate codes, into a notification broadcast on the hosting activity.
 */
package com.rentedex.mobile.android.provider_local.lbs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.location.Address;
import android.os.Handler;
import android.os.Message;

import com.rentedex.apps.lbs.vo.MAttendanceListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.provider_local.lbs.entity.SaBaseGeoPoint;
import com.rentedex.mobile.android.provider_local.lbs.imp.OnPopWindowView;
import com.rentedex.mobile.android.provider_local.lbs.imp.SaBaseMapInterface;
import com.rentedex.mobile.android.provider_local.lbs.imp.SaBaseMapPointCallBack;
import com.rentedex.mobile.android.provider_local.lbs.provider.baidu.SaBaseBDMapImpl;
import com.rentedex.mobile.android.provider_local.lbs.provider.gaode.SaBaseGDMapImpl;
import com.rentedex.mobile.android.provider_local.lbs.provider.gaode.view.OverItemT;
import com.rentedex.mobile.android.provider_local.lbs.provider.google.SaBaseGLMapImpl;
import com.rentedex.mobile.android.provider_local.lbs.utils.SaBaseMapDestroyUtil;

import java.util.List;

/**
 * 地图API代理
 * 
 */
public class SaBaseMapControllerProxy implements SaBaseMapInterface {

	/**
	 * One destroy helper per proxy, handed only to the GAODE implementation at construction.
	 */
	private SaBaseMapDestroyUtil destroyUtil = new SaBaseMapDestroyUtil();

	private Context context;

	private SaBaseMapInterface mapImp;

	public final static float mLocationUpdateMinDistance = 10;

	public final static long mLocationUpdateMinTime = 1000L;

	/**
	 * Bundle key under which an AnimateTo message carries its SaBaseGeoPoint as a Serializable.
	 */
	public static final String C_sLBSHandler_GeoPintKey = "geo";

	/**
	 * Message codes read by the Handler: 10101 moves the map to a point, while 10103 and 10104
	 * report no network and failure to locate.
	 */
	public final static int C_iLBSHandler_AnimateTo = 10101;

	public static final int C_iLBS_Error_Geocoder = 10102;
	
	public static final int C_iLBS_Error_NotNet = 10103;
	
	public static final int C_iLBS_Error_5Second = 10104;

	/**
	 * Created by handlerMsg before mapImp is built, so it can be passed into the provider.
	 */
	private Handler handler;

	private final static int C_iLBSProvider_GAODE = 0;

	private final static int C_iLBSProvider_BAIDU = 1;

	private final static int C_iLBSProvider_GOOGLE = 2;

	/**
	 * Public and mutable, but read only in the constructor. Changing it affects proxies created
	 * afterwards, not existing ones. Defaults to GAODE (0).
	 */
	public static int lbsProviderKey = C_iLBSProvider_GAODE;

	@SuppressLint("HandlerLeak")
	private void handlerMsg() {
		// The no-argument Handler binds to the Looper of the thread that runs the constructor, so
		// posted messages are handled on that thread.
		handler = new Handler() {
			public void dispatchMessage(Message msg) {
				// The super call runs first, so the normal callback and handleMessage dispatch
				// happens before this switch.
				super.dispatchMessage(msg);
				switch (msg.what) {
				case C_iLBSHandler_AnimateTo:
					SaBaseGeoPoint p = (SaBaseGeoPoint) msg.getData().getSerializable(C_sLBSHandler_GeoPintKey);
					animateTo(p);
					break;
				case C_iLBS_Error_NotNet:
					// The notification is sent only when the context is an ActionBarBaseActivity;
					// for any other context this message has no effect.
					if(context instanceof ActionBarBaseActivity){
						((ActionBarBaseActivity)context).sendNotifacationBroad(context.getString(R.string.lbs_notnet));
					}
					break;
				case C_iLBS_Error_5Second:
					if(context instanceof ActionBarBaseActivity){
						((ActionBarBaseActivity)context).sendNotifacationBroad(context.getString(R.string.lbs_cannotlocation));
					}
					break;
				}
			};
		};
	}

	SaBaseMapControllerProxy(Context context, SaBaseMapView mapView) {
		// Must come before provider creation, because the GAODE branch passes handler, which would
		// otherwise still be null.
		handlerMsg();
		this.context = context;
		// A key other than 0, 1 or 2 matches no case and leaves mapImp null.
		switch (lbsProviderKey) {
		case C_iLBSProvider_GAODE:
			mapImp = new SaBaseGDMapImpl(context, mapView, destroyUtil, handler);
			break;
		case C_iLBSProvider_BAIDU:
			// The BAIDU and GOOGLE implementations are built with no context, map view, destroy
			// helper or handler.
			mapImp = new SaBaseBDMapImpl();
			break;
		case C_iLBSProvider_GOOGLE:
			mapImp = new SaBaseGLMapImpl();
			break;
		}
	}

	@Override
	public void location(SaBaseMapPointCallBack callback) {
		mapImp.location(callback);
	}

	@Override
	public void locationToView(SaBaseMapPointCallBack callback) {
		mapImp.locationToView(callback);
	}

	@Override
	public void creatTrack(List<MAttendanceListItem> listP, int layoutID, OnPopWindowView<MAttendanceListItem> onPop) {
		mapImp.creatTrack(listP, layoutID, onPop);
	}

	@Override
	public void labelPoint(MAttendanceListItem p) {
		mapImp.labelPoint(p);
	}

	@Override
	public void labelPoint(MAttendanceListItem p, OverItemT.OnLaTapListener onTap) {
		mapImp.labelPoint(p, onTap);
	}

	@Override
	public void animateTo(SaBaseGeoPoint p) {
		mapImp.animateTo(p);
	}

	@Override
	public void setZoom(int zoom) {
		mapImp.setZoom(zoom);
	}

	@Override
	public void setCenter(SaBaseGeoPoint p) {
		mapImp.setCenter(p);
	}

	@Override
	public void destoryDate() {
		mapImp.destoryDate();
	}

	@Override
	public void stopLoaction() {
		mapImp.stopLoaction();
	}

	@Override
	public void toPixels(SaBaseGeoPoint p, Point resulpoint) {
		mapImp.toPixels(p, resulpoint);
	}

	@Override
	public SaBaseGeoPoint fromPixels(int x, int y) {
		return mapImp.fromPixels(x, y);
	}

	@Override
	public List<Address> getFromlocation(double lat, double lon, int num) {
		return mapImp.getFromlocation(lat, lon, num);
	}

	@Override
	public List<Address> getFromlocation(String locationName, int num) {
		return mapImp.getFromlocation(locationName, num);
	}

	@Override
	public void creatTrack(MPageData<MAttendanceListItem> listP, OverItemT.OnTapListener listener) {
		mapImp.creatTrack(listP, listener);
	}

	@Override
	public void clearOverlay() {
		mapImp.clearOverlay();
	}

	@Override
	public void zoomToSpan(int reqLatSpan, int reqLonSpan) {
		mapImp.zoomToSpan(reqLatSpan, reqLonSpan);

	}
}
