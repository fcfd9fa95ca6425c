/*
 * Finds the device position, converts coordinates to addresses and back, and draws markers and
 * tracks on a shared map view, all through the mapabc map library. A position request starts a
 * location listener. Each update is geocoded in a background AsyncTask, and the result goes to the
 * caller's point callback, while status and error codes go to the handler passed to the
 * constructor. Both geocoding overloads share one lazily created Geocoder, and getDetailAddress
 * turns its first result into an address entity. The drawing methods add overlays to the map view
 * and move or zoom it through its controller.
 */
package com.rentedex.mobile.android.provider_local.lbs.provider.gaode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mapabc.mapapi.core.GeoPoint;
import com.mapabc.mapapi.core.MapAbcException;
import com.mapabc.mapapi.core.PoiItem;
import com.mapabc.mapapi.geocoder.Geocoder;
import com.mapabc.mapapi.location.LocationManagerProxy;
import com.mapabc.mapapi.map.MyLocationOverlay;
import com.rentedex.apps.lbs.vo.MAttendanceListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.utils.LogM;
import com.rentedex.mobile.android.model.common.utils.TransitionDate;
import com.rentedex.mobile.android.model.lbs.utils.LBSRequestToView;
import com.rentedex.mobile.android.provider_local.lbs.SaBaseMapControllerProxy;
import com.rentedex.mobile.android.provider_local.lbs.SaBaseMapView;
import com.rentedex.mobile.android.provider_local.lbs.entity.LBSAddressEntity;
import com.rentedex.mobile.android.provider_local.lbs.entity.SaBaseGeoPoint;
import com.rentedex.mobile.android.provider_local.lbs.imp.OnPopWindowView;
import com.rentedex.mobile.android.provider_local.lbs.imp.SaBaseMapInterface;
import com.rentedex.mobile.android.provider_local.lbs.imp.SaBaseMapPointCallBack;
import com.rentedex.mobile.android.provider_local.lbs.provider.gaode.view.MyOverlay;
import com.rentedex.mobile.android.provider_local.lbs.provider.gaode.view.MyPoiOverlay;
import com.rentedex.mobile.android.provider_local.lbs.provider.gaode.view.OverItemT;
import com.rentedex.mobile.android.provider_local.lbs.utils.SaBaseMapDestroyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:高德地图的实现类，封装了对高德地图常用方法的调用
 */

public class SaBaseGDMapImpl implements SaBaseMapInterface {
    /**
     * Used for resources, toasts and map objects. location() casts it to Activity for the server
     * date request, so it must be an Activity whenever that method runs.
     */
    private Context context;
    /**
     * Every drawing, projection and controller call works on this view. It may be null at
     * construction, but only animateTo checks for that.
     */
    private SaBaseMapView mMapView;
    // 地图销毁工具
    private SaBaseMapDestroyUtil destroyUtil;
    /**
     * Receives the no-network, timeout and geocoder error codes, and also runs the timeout task.
     * How those codes are handled is decided by whoever owns the handler.
     */
    private Handler mHandler;
    /**
     * Replaced on every location or locationToView call, so stopLoaction only stops the most
     * recent listener; it stays null until one of them runs.
     */
    private LocationListenerProxy mLocationListener;
    /**
     * Created by the first geocoding call of either overload and reused after that.
     */
    private Geocoder coder;
    /**
     * Set to true by the timeout task and reset to false when location() starts listening; the
     * server date callback reads it to choose between failure and success.
     */
    private boolean isLocated;
    // 定位超时任务
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            // Marks the request as timed out, so a server date reply that arrives later reports
            // failure instead of a point.
            isLocated = true;
            mHandler.sendEmptyMessage(SaBaseMapControllerProxy.C_iLBS_Error_5Second);
        }
    };

    /**
     * Rotation gestures are turned off only when a view is given. destroyUtil collects the objects
     * that destoryDate releases later.
     */
    public SaBaseGDMapImpl(Context context, SaBaseMapView mapview, SaBaseMapDestroyUtil destroyUtil, Handler mHandler) {
        this.context = context;
        mMapView = mapview;
        if (mapview != null) {
            mapview.setMapGestureRotate(false);
        }
        this.destroyUtil = destroyUtil;
        this.mHandler = mHandler;
    }

    @Override
    public void location(final SaBaseMapPointCallBack callback) {
        // The location manager is fetched with the API key from resources, and a new listener
        // proxy wraps it for this request.
        final LocationManagerProxy pLocationManager = LocationManagerProxy.getInstance(context,
                context.getResources().getString(R.string.maps_api_key));
        mLocationListener = new LocationListenerProxy(pLocationManager);
        // 判断是否有网络定位
        boolean isnet = false;
        // Network location counts as available only if one of the enabled providers is named lbs.
        // Without one, the request fails at once with the no-network code and the callback's fail
        // message, and no listening starts.
        for (String provider : pLocationManager.getProviders(true)) {
            if ("lbs".equals(provider)) {
                isnet = true;
            }
        }
        if (!isnet) {
            mHandler.sendEmptyMessage(SaBaseMapControllerProxy.C_iLBS_Error_NotNet);
            if (callback != null) {
                callback.getFail(context.getString(R.string.lbs_notnet));
            }
        } else {
            LogM.i("开始定位");
            // The flag is reset and any pending timeout is removed before a new one is posted, so
            // each request has one timer. It fires 9 seconds (9 * 1000 ms) later unless a
            // successful reply removes it first.
            isLocated = false;
            mHandler.removeCallbacks(run);
            mHandler.postDelayed(run, 9 * 1000);
            // Each position update starts its own geocoding task. The listener is stopped once the
            // first task reaches the end of its post-execute step.
            mLocationListener.startListening(new LocationListener() {

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                    // A disabled provider is reported as a failure, with the provider's name as
                    // the message.
                    if (callback != null) {
                        callback.getFail(provider);
                    }
                }

                @Override
                public void onLocationChanged(final Location location) {
                    LogM.i("定位完成");
                    LogM.i("11111定位完成");
                    AsyncTask<Void, Void, List<Address>> asy = new AsyncTask<Void, Void, List<Address>>() {

                        @Override
                        protected List<Address> doInBackground(Void... params) {
                            // Reverse geocoding runs off the main thread and asks for a single
                            // address. A geocoder error yields null here.
                            return getFromlocation(location.getLatitude(), location.getLongitude(), 1);
                        }

                        @Override
                        protected void onPostExecute(final List<Address> result) {
                            super.onPostExecute(result);
                            if (location != null) {

                                final SaBaseGeoPoint p = new SaBaseGeoPoint(location.getLatitude(),
                                        location.getLongitude(), true);

                                if (result != null && result.size() > 0) {
                                    // The short address comes from the fix's extras under the key
                                    // desc. It is set only when geocoding found at least one
                                    // address.
                                    p.setAddress(location.getExtras().getString("desc"));
                                }
                                p.setDetailAddress(getDetailAddress(result));
                                // The detail address is null when geocoding failed or returned no
                                // result. Listening stops here too, so no further update is
                                // geocoded again.
                                if (p.getDetailAddress() == null) {
                                    mLocationListener.stopListening();
                                    mHandler.sendEmptyMessage(SaBaseMapControllerProxy.C_iLBS_Error_5Second);
                                    if (callback != null) {
                                        callback.getFail(context.getString(R.string.lbs_cannotlocation));
                                    }
                                    return;
                                }
                                // 通过网络获取时间
                                LogM.i("开始获取时间");
                                // The point's time comes from the server rather than the device
                                // clock. The cast requires context to be an Activity.
                                LBSRequestToView.getServerDate((Activity) context,
                                        new BizExecuteListener<MString>((Activity) context) {
                                            @Override
                                            public void sucess(MString result) {
                                                LogM.i("获取时间结束");
                                                p.setDate(TransitionDate.StrToStr(result.getValue(),
                                                        "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm"));
                                                // If the timeout has already fired, the request is
                                                // reported as a failure even though a point was
                                                // built. Otherwise the pending timeout is cancelled
                                                // before the point is delivered, so it can no longer
                                                // set isLocated.
                                                if (isLocated) {
                                                    if (callback != null) {

                                                        callback.getFail(context
                                                                .getString(R.string.lbs_cannotlocation));
                                                    }
                                                } else {
                                                    mHandler.removeCallbacks(run);
                                                    if (callback != null) {
                                                        callback.getPoint(p);
                                                    }
                                                }

                                            }
                                        });
                            }
                            // This runs once the server date request has been issued, not when its
                            // reply arrives, so listening stops after the first handled update.
                            mLocationListener.stopListening();
                        }
                    };
                    asy.execute();
                }
            }, 1000, 10);
        }
    }

    /**
     * 定位后直接在地图中显示
     */
    @Override
    public void locationToView(final SaBaseMapPointCallBack callback) {
        // 使用MyLocationOverlay显示位置
        MyLocationOverlay mMyLocationOverlay = new MyLocationOverlay(context, mMapView);
        // The location overlay is added and enabled before the network check. It therefore stays
        // on the map even when the request then fails for lack of network.
        mMapView.getOverlays().add(mMyLocationOverlay);
        mMyLocationOverlay.enableMyLocation();
        final LocationManagerProxy pLocationManager = LocationManagerProxy.getInstance(context,
                context.getResources().getString(R.string.maps_api_key));
        mLocationListener = new LocationListenerProxy(pLocationManager);
        // 判断是否有网络定位
        boolean isnet = false;
        // The same lbs provider check as in location(). This path uses no timeout task and no
        // isLocated flag.
        for (String provider : pLocationManager.getProviders(true)) {
            if ("lbs".equals(provider)) {
                isnet = true;
            }
        }
        if (!isnet) {
            mHandler.sendEmptyMessage(SaBaseMapControllerProxy.C_iLBS_Error_NotNet);
            if (callback != null) {
                callback.getFail(context.getString(R.string.lbs_notnet));
            }
        } else {
            LogM.i("开始定位");
            mLocationListener.startListening(new LocationListener() {

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }

                @Override
                public void onLocationChanged(final Location location) {
                    LogM.i("定位完成");
                    AsyncTask<Void, Void, List<Address>> asy = new AsyncTask<Void, Void, List<Address>>() {

                        @Override
                        protected List<Address> doInBackground(Void... params) {
                            return getFromlocation(location.getLatitude(), location.getLongitude(), 1);
                        }

                        @Override
                        protected void onPostExecute(List<Address> result) {
                            super.onPostExecute(result);
                            if (location != null) {

                                SaBaseGeoPoint p = new SaBaseGeoPoint(location.getLatitude(), location.getLongitude(),
                                        true);
                                // The map is moved to the fix before the address is checked, so it
                                // animates even when geocoding fails. The point travels in the
                                // message bundle under the key geo.
                                Message msg = new Message();
                                msg.what = SaBaseMapControllerProxy.C_iLBSHandler_AnimateTo;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("geo", p);
                                msg.setData(bundle);
                                mHandler.sendMessage(msg);
                                // Unlike location(), the short address is set whether or not
                                // geocoding returned anything.
                                p.setAddress(location.getExtras().getString("desc"));
                                p.setDetailAddress(getDetailAddress(result));
                                // Failure handling matches location(): stop listening, send the
                                // timeout code and report the cannot-locate message.
                                if (p.getDetailAddress() == null) {
                                    mLocationListener.stopListening();
                                    mHandler.sendEmptyMessage(SaBaseMapControllerProxy.C_iLBS_Error_5Second);
                                    if (callback != null) {
                                        callback.getFail(context.getString(R.string.lbs_cannotlocation));
                                    }
                                    return;
                                }
                                if (callback != null) {
                                    callback.getPoint(p);
                                }
                            }
                            // As in location(), listening stops after the first update that
                            // reaches this point.
                            mLocationListener.stopListening();
                        }
                    };
                    asy.execute();

                }
            }, 1000, 10);
            // The listener and the overlay are registered under these keys so destoryDate can
            // release them through destroyUtil. This happens only when listening actually started.
            destroyUtil.addDestroyDate("LocationListenerProxy", mLocationListener);
            destroyUtil.addDestroyDate("MyLocationOverlay", mMyLocationOverlay);

        }
    }

    @Override
    public void creatTrack(List<MAttendanceListItem> listP, int layoutID, OnPopWindowView<MAttendanceListItem> onPop) {

        // Each item becomes both a PoiItem for the marker overlay and a point for the MyOverlay
        // built from the whole list, in the list's order.
        List<PoiItem> poilist = new ArrayList<PoiItem>();
        List<SaBaseGeoPoint> geoPointList = new ArrayList<SaBaseGeoPoint>();
        for (MAttendanceListItem it : listP) {
            SaBaseGeoPoint p = new SaBaseGeoPoint(it.getLbsLatitude(), it.getLbsLongitude(), true);
            PoiItem item = new PoiItem("", p, "", "");
            poilist.add(item);
            geoPointList.add(p);
        }
        mMapView.getOverlays().add(new MyOverlay(geoPointList));
        Drawable marker = context.getResources().getDrawable(R.drawable.da_marker_red); // 得到需要标在地图上的资源
        marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight()); // 为了显示效果，在这里设置一下。

        // The popup overlay gets the PoiItems and the original items side by side in the same
        // order, together with the popup layout id.
        MyPoiOverlay<MAttendanceListItem> poiOverlay = new MyPoiOverlay<MAttendanceListItem>(context, marker, poilist,
                listP, layoutID); // 添加ItemizedOverlay实例
        // 到mMapView
        poiOverlay.setOnPopWindowView(onPop);
        poiOverlay.addToMap(mMapView);
        // Opens the popup at index 0, the first item, right after the overlay is added to the map.
        poiOverlay.showPopupWindow(0);

        mMapView.invalidate(); // 刷新地图
    }

    @Override
    public void creatTrack(MPageData<MAttendanceListItem> listP, OverItemT.OnTapListener listener) {
        // The same conversion as the other overload, but it reads the page's data list.
        List<PoiItem> poilist = new ArrayList<PoiItem>();
        List<SaBaseGeoPoint> geoPointList = new ArrayList<SaBaseGeoPoint>();
        for (MAttendanceListItem it : listP.getDataList()) {
            SaBaseGeoPoint p = new SaBaseGeoPoint(it.getLbsLatitude(), it.getLbsLongitude(), true);
            PoiItem item = new PoiItem("", p, "", "");
            poilist.add(item);
            geoPointList.add(p);
        }
        // 1.绘制曲线
        mMapView.getOverlays().add(new MyOverlay(geoPointList));
        // 2.加点
        Drawable marker = context.getResources().getDrawable(R.drawable.da_marker_red); // 得到需要标在地图上的资源
        marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight()); // 为了显示效果，在这里设置一下。

        // The markers come from an OverItemT that receives the page's items and its total count.
        // Long press is switched on and the marker flag off before it is stacked on top of the
        // track overlay.
        OverItemT itemT = new OverItemT(marker, context, listP.getDataList(), listP.getTotal());
        itemT.setISLongPress(true);
        itemT.setIsMarker(false);
        itemT.setOnTapListener(listener);
        mMapView.getOverlays().add(itemT);
        // Centres and zooms the map on the two points that are farthest apart.
        zoomForTrack(geoPointList);
    }

    /**
     * @Description:计算轨迹的中心点，重新设置个地图
     */
    private void zoomForTrack(List<SaBaseGeoPoint> geoPointList) {

        // Every ordered pair is compared, so n points cost n squared distance calls. The strict
        // greater-than keeps the first pair found on a tie.
        SaBaseGeoPoint start = null;
        SaBaseGeoPoint end = null;
        double maxDis = 0;
        for (int i = 0; i < geoPointList.size(); i++) {

            for (int j = 0; j < geoPointList.size(); j++) {
                double dis = getDistatce(geoPointList.get(i).getLatitudeME6(), geoPointList.get(j).getLatitudeME6(),
                        geoPointList.get(i).getLongitudeME6(), geoPointList.get(j).getLongitudeME6());
                if (dis > maxDis) {
                    maxDis = dis;
                    start = geoPointList.get(i);
                    end = geoPointList.get(j);
                }
            }
        }
        // start stays null when no two points are apart by more than zero, as with a single point
        // or all points equal. The map then just moves to the first point, and the zoom is left as
        // it was.
        if (start == null) {
            animateTo(geoPointList.get(0));
            return;
        }
        // 获取中心点
        double centerLa = Math.min(start.getLatitudeME6(), end.getLatitudeME6())
                + Math.abs(start.getLatitudeME6() - end.getLatitudeME6()) / 2.0;
        // The centre is the midpoint of the farthest pair: the smaller value plus half the
        // difference. Latitudes 30.0 and 30.4 give 30.0 + 0.2 = 30.2, and longitude is computed
        // the same way.
        double centerLo = Math.min(start.getLongitudeME6(), end.getLongitudeME6())
                + Math.abs(start.getLongitudeME6() - end.getLongitudeME6()) / 2.0;
        SaBaseGeoPoint center = new SaBaseGeoPoint(centerLa, centerLo, true);
        animateTo(center);

        // Each span is the pair's difference scaled by 1e6 and truncated to int, so latitudes 30.0
        // and 30.4 give 400000. The zoom is set after the animation has been started.
        zoomToSpan(Math.abs((int) (start.getLatitudeME6() * 1e6 - end.getLatitudeME6() * 1e6)),
                Math.abs((int) (start.getLongitudeME6() * 1e6 - end.getLongitudeME6() * 1e6)));

    }

    /**
     * Straight-line distance in coordinate units, with no earth curvature. The parameters come in
     * the order lat1, lat2, lon1, lon2 to match the caller. Points (0,0) and (3,4) give 5.
     */
    private double getDistatce(double lat1, double lat2, double lon1, double lon2) {

        return Math.abs(Math.sqrt((lon2 - lon1) * (lon2 - lon1) + (lat2 - lat1) * (lat2 - lat1)));
    }

    @Override
    public void labelPoint(MAttendanceListItem p) {
        // Every overlay is cleared first, so only the one marker for p remains. The total passed
        // to OverItemT is 0.
        mMapView.getOverlays().clear();
        Drawable marker = context.getResources().getDrawable(R.drawable.da_marker_red); // 得到需要标在地图上的资源
        marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight()); // 为了显示效果，在这里设置一下。
        // 添加ItemizedOverlay实例到mMapView
        List<MAttendanceListItem> plist = new ArrayList<MAttendanceListItem>();
        plist.add(p);
        mMapView.getOverlays().add(new OverItemT(marker, context, plist, 0));
    }

    @Override
    public void labelPoint(final MAttendanceListItem p, final OverItemT.OnLaTapListener onTap) {

        // All overlays are removed before the lookup starts. The marker is final because the
        // background task uses it.
        mMapView.getOverlays().clear();
        final Drawable marker = context.getResources().getDrawable(R.drawable.da_marker_red); // 得到需要标在地图上的资源
        marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight()); // 为了显示效果，在这里设置一下。
        AsyncTask<Void, Void, List<Address>> asy = new AsyncTask<Void, Void, List<Address>>() {

            @Override
            protected List<Address> doInBackground(Void... params) {
                // A latitude of exactly 0 counts as no coordinate, so the item's address text is
                // geocoded instead of its position. Both lookups ask for one result.
                return p.getLbsLatitude() != 0 ? getFromlocation(p.getLbsLatitude(),
                        p.getLbsLongitude(), 1) : getFromlocation(p.getLbsAddr(), 1);
            }

            @Override
            protected void onPostExecute(List<Address> result) {
                super.onPostExecute(result);
                // On a null result (geocoder error) or an empty one the method returns without
                // drawing, so the map keeps no overlays, since they were cleared above.
                if (result != null) {
                    if (result.size() == 0) {
                        return;
                    }

                    // The not-found toast appears when the result's locality and the item's city
                    // are both known, and either the city does not contain the locality with the
                    // character 市 removed, or the result has no feature name. A locality of X市
                    // becomes X, so an item city of X matches. If either value is null, the check
                    // is skipped and the point is drawn.
                    if (result.get(0).getLocality() != null
                            && p.getLbsCity() != null
                            && (!p.getLbsCity().contains(result.get(0).getLocality().replace("市", ""))
                                    || result.get(0).getFeatureName() == null || result.get(0).getFeatureName()
                                    .equals(""))) {
                        Toast.makeText(context, "在" + p.getLbsCity() + "市内没有找到" + p.getLbsComment(), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        double mLat;
                        double mLon;
                        // The item's own coordinates are used when present; otherwise the geocoded
                        // position is used.
                        if (p.getLbsLatitude() != 0) {
                            mLat = p.getLbsLatitude();
                            mLon = p.getLbsLongitude();
                        } else {
                            mLat = result.get(0).getLatitude();
                            mLon = result.get(0).getLongitude();
                        }
                        final SaBaseGeoPoint point = new SaBaseGeoPoint(mLat, mLon, true);
                        animateTo(point);
                        // The address text joins the admin area, then the locality and sublocality
                        // where present, then the feature name and a fixed suffix.
                        String addressName = result.get(0).getAdminArea();
                        if (result.get(0).getLocality() != null)
                            addressName += result.get(0).getLocality();
                        if (result.get(0).getSubLocality() != null)
                            addressName += result.get(0).getSubLocality();

                        addressName += result.get(0).getFeatureName() + "附近";

                        point.setAddress(addressName);
                        point.setDetailAddress(getDetailAddress(result));
                        // The caller is given the point with index 0 before the marker is added.
                        if (onTap != null) {
                            onTap.onLaSaTap(point, 0);
                        }
                        // 添加ItemizedOverlay实例到mMapView
                        List<MAttendanceListItem> plist = new ArrayList<MAttendanceListItem>();

                        // The chosen coordinates are written back into the caller's item, so p
                        // carries them afterwards and the marker is drawn from them.
                        p.setLbsLatitude(point.getLatitudeME6());
                        p.setLbsLongitude(point.getLongitudeME6());
                        plist.add(p);
                        OverItemT overitem = new OverItemT(marker, context, plist, 0);
                        overitem.setOnTapListener(new OverItemT.OnTapListener() {

                            @Override
                            public void onSaTap(MAttendanceListItem item, int index) {
                                // On a tap, the shared point takes the tapped item's coordinates
                                // but keeps the address set above. It is then passed on with the
                                // tapped index.
                                point.setLatitudeME6(item.getLbsLatitude());
                                point.setLongitudeME6(item.getLbsLongitude());
                                if (onTap != null) {
                                    onTap.onLaSaTap(point, index);
                                }
                            }
                        });
                        mMapView.getOverlays().add(overitem);
                    }
                }
            }

        };
        asy.execute();

    }

    @Override
    public void animateTo(SaBaseGeoPoint p) {
        // The only method here that tolerates a missing view or controller; it does nothing in
        // that case.
        if (mMapView != null && mMapView.getController() != null) {
            mMapView.getController().animateTo(p);
        }
    }

    @Override
    public void setZoom(int zoom) {
        mMapView.getController().setZoom(zoom);
    }

    @Override
    public void setCenter(SaBaseGeoPoint p) {
        mMapView.getController().setCenter(p);
    }

    @Override
    public void destoryDate() {
        // Releases what was registered with destroyUtil, including the listener and overlay that
        // locationToView adds.
        destroyUtil.destroy();

    }

    @Override
    public void stopLoaction() {
        // Stops the listener from the latest location or locationToView call. One of those must
        // have run first, since the field is null until then.
        mLocationListener.stopListening();

    }

    @Override
    public void toPixels(SaBaseGeoPoint p, Point point) {
        // Fills the caller's Point with the screen position of p.
        mMapView.getProjection().toPixels(p, point);
    }

    @Override
    public SaBaseGeoPoint fromPixels(int x, int y) {
        // Converts a screen pixel to a map position and wraps its E6 values in a new
        // SaBaseGeoPoint.
        GeoPoint po = mMapView.getProjection().fromPixels(x, y);
        return new SaBaseGeoPoint(po.getLatitudeE6(), po.getLongitudeE6(), true);
    }

    @Override
    public List<Address> getFromlocation(double lat, double lon, int maxResults) {
        LogM.i("开始地址转化");
        // The geocoder is created on first use and shared with the name-based overload.
        if (coder == null) {
            coder = new Geocoder(context, context.getResources().getString(R.string.maps_api_key));
        }
        List<Address> fromLocation = null;
        try {
            fromLocation = coder.getFromLocation(lat, lon, maxResults);
            LogM.i("地址转化完成");
        } catch (MapAbcException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(SaBaseMapControllerProxy.C_iLBS_Error_Geocoder);
        }

        return fromLocation;
    }

    @Override
    public List<Address> getFromlocation(String locationName, int maxResults) {
        if (coder == null) {
            coder = new Geocoder(context, context.getResources().getString(R.string.maps_api_key));
        }
        LogM.i("getFromlocation=" + locationName);
        List<Address> fromLocationName = null;
        try {
            // Forward geocoding of the address text, with the same error handling as the
            // coordinate overload.
            fromLocationName = coder.getFromLocationName(locationName, maxResults);
        } catch (MapAbcException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(SaBaseMapControllerProxy.C_iLBS_Error_Geocoder);
        }
        return fromLocationName;
    }

    private LBSAddressEntity getDetailAddress(List<Address> list) {
        // 地址转化失败或无结果时没有详细地址
        if (list == null || list.isEmpty()) {
            return null;
        }
        LBSAddressEntity entity = new LBSAddressEntity();
        // Only the first address is used, and a null first element also gives null.
        Address address = list.get(0);
        if (address == null) {
            entity = null;
        } else {
            // The fields are mapped as follows: country name, admin area to province, locality to
            // city, sublocality to town, and feature name to street.
            entity.setCountry(address.getCountryName());
            entity.setProvince(address.getAdminArea());
            entity.setCity(address.getLocality());
            entity.setTown(address.getSubLocality());
            entity.setStreet(address.getFeatureName());
        }
        return entity;
    }

    @Override
    public void clearOverlay() {
        // Removes every overlay, including any location overlay, and invalidates the view so it
        // redraws without them.
        mMapView.getOverlays().clear();
        mMapView.invalidate();
    }

    @Override
    public void zoomToSpan(int reqLatSpan, int reqLonSpan) {
        // The spans go straight to the controller. zoomForTrack supplies them in units scaled by
        // 1e6.
        mMapView.getController().zoomToSpan(reqLatSpan, reqLonSpan);

    }

}
