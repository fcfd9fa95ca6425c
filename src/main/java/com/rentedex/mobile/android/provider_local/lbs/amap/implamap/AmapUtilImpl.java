/*
 * Wraps the AMap location, search and 2D map SDKs behind MapInterface. location() starts a
 * continuous location client, takes the first non-null fix for the current client, tears the
 * client down, then asks LbsBiz.getServerDate through ExecuteAsy and reports an AMapLocationInfo
 * that carries the server date, or the fix's own time when that result is null. The
 * locationClient, locationOption and listener fields are the shared state: location() and
 * distroy() replace or clear them, so a new location() call leaves any earlier request ignoring
 * its fixes. The geocoding and POI methods each build a one-off search object and answer through
 * the given callback, and the map methods add markers, a polyline or camera moves to the passed
 * BaseMapView.
 */
package com.rentedex.mobile.android.provider_local.lbs.amap.implamap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.rentedex.apps.lbs.vo.MAttendanceListItem;
import com.rentedex.apps.m1.common.vo.datatype.MString;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.biz.lbs.LbsBiz;
import com.rentedex.mobile.android.model.common.utils.ExecuteAsy;
import com.rentedex.mobile.android.provider_local.lbs.amap.base.BaseMapView;
import com.rentedex.mobile.android.provider_local.lbs.amap.base.LocationCallback;
import com.rentedex.mobile.android.provider_local.lbs.amap.domain.AMapLocationInfo;
import com.rentedex.mobile.android.provider_local.lbs.amap.interf.GeoCodeCallback;
import com.rentedex.mobile.android.provider_local.lbs.amap.interf.MapInterface;
import com.rentedex.mobile.android.provider_local.lbs.amap.interf.ReGeoCodeCallback;
import com.rentedex.mobile.android.provider_local.lbs.amap.interf.RePoiResultCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 高德地图的具体实现类
 */
public class AmapUtilImpl implements MapInterface {

    /**
     * Non-null only while a location request runs; distroy() nulls it, and the listener compares
     * against it to drop fixes from a client that has been replaced.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;//定位参数对象

    Handler handelr = new Handler();

    @Override
    public void location(final Activity context, final LocationCallback callback) {

        // Tearing down any earlier client first keeps a single request running; the earlier
        // listener then ignores later fixes because its captured client no longer matches the
        // field.
        distroy();
        //初始化定位
        locationClient = new AMapLocationClient(context);
        // Captured so the listener can tell whether it still belongs to the current request after
        // distroy() or another location() call has changed the field.
        final AMapLocationClient client = locationClient;
        //初始化AMapLocationClientOption对象
        locationOption = getDefaultOption();
        //创建定位监听
        listener = new AMapLocationListener() {
            // The first fix stops locating: a failed one reports onFail, a good one starts the server-date request.
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Null fixes return before distroy(), so the client keeps locating every 2 seconds
                // until a non-null fix arrives.
                if (aMapLocation == null || client != locationClient) {
                    return;
                }
                distroy();
                if (aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                    callback.onFail();
                    return;
                }
                locationResult(context, aMapLocation, callback);
            }
        };

        // Option and listener are set before startLocation so the first fix already uses them.
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(listener);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * Assigned in location() and nulled by distroy().
     */
    private AMapLocationListener listener;

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Continuous locating is configured, but location() stops at the first non-null fix, so
        // the 2-second interval only matters while fixes come back null.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置是否gps优先，只在高精度模式下有效
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        mOption.setInterval(2000);//设置定位间隔为2秒
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        // This setter is static, so the protocol is set at class level for every option object,
        // not only for mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议为HTTP
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置使用缓存定位
        return mOption;
    }

    /**
     * 获取位置信息 自定义类
     */
    private void locationResult(final Activity context, final AMapLocation aMapLocation, final LocationCallback callback) {
        // getServerDate is looked up through MultiVersionController with null as the third
        // argument, and the Activity is passed as its only argument.
        MethodInvokeInfo invokeInfo = MultiVersionController.getMethodInvokeInfo(LbsBiz.class, "getServerDate", null);
        Object[] loginParms = new Object[]{context};
        ExecuteAsy.execute_asy(invokeInfo, loginParms, new BizExecuteListener<MString>(context) {
            @Override
            public void sucess(MString result) {
                AMapLocationInfo aMapLocationInfo = new AMapLocationInfo();
                aMapLocationInfo.setAddress(aMapLocation.getAddress());
                // A null server result falls back to the fix's own timestamp, formatted to the
                // minute in the device's default time zone, so seconds are dropped.
                if (result != null) {
                    aMapLocationInfo.setDate(result.getValue());
                } else {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    aMapLocationInfo.setDate(dateFormat.format(new Date(aMapLocation.getTime())));
                }
                aMapLocationInfo.setProvince(aMapLocation.getProvince());
                aMapLocationInfo.setCity(aMapLocation.getCity());
                // The district goes into the town field and the street is left unset, a different
                // mapping from addressToPoint.
                aMapLocationInfo.setTown(aMapLocation.getDistrict());
                aMapLocationInfo.setLatitudeME6(aMapLocation.getLatitude());
                aMapLocationInfo.setLongitudeME6(aMapLocation.getLongitude());
                aMapLocationInfo.setCityCode(aMapLocation.getCityCode());
                callback.onSuccess(aMapLocationInfo);
                // Locating already stopped at the first good fix, so this call normally does
                // nothing more.
                distroy();
            }
        });
    }

    /*
    销毁定位监听器
     */
    public void distroy() {
        // Calling this again after a teardown does nothing, because both fields are already null.
        if (null != locationClient) {
            /*
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            // Nulling the field also makes any listener built for the old client ignore its
            // further fixes.
            locationClient = null;
            locationOption = null;
        }
        if (null != listener) {
            listener = null;
        }
    }

    /**
     * 将地图的位置点坐标转换为地址
     * 用于用户拖动地图的api
     * 通过逆向编码查找
     *
     * @param context  上下文
     * @param lat      纬度
     * @param lon      经度
     * @param callback 回调函数
     */
    @Override
    public void pointToAddres(final Activity context, double lat, double lon, final ReGeoCodeCallback callback) {


        // A fresh search object is built on each call, so each request has its own listener and
        // callback.
        GeocodeSearch geocoderSearch = new GeocodeSearch(context);
        // 回调处理，将逆向编码结果交给回调函数
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // rCode is not examined and onFail is never called here; whatever result arrives
                // goes to onSuccess.
                callback.onSuccess(regeocodeResult);
            }

            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
            }
        });
        // 设置经纬度，最终查询的结果是通过经纬度去找到地址名称
        LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
        // The 500 is the query's radius argument around the given point.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, "autonavi");
        // 返回周边poi，调用方取第一个poi的名称
        query.setExtensions("all");
        // 执行异步逆向查询请求
        geocoderSearch.getFromLocationAsyn(query);
    }


    /**
     * 开始进行poi搜索
     *
     * @param page 页号码
     * @param lp   中心点(纬度,经度根据地图中心点传入过来的点)
     */
    @Override
    public void doSearchQuery(Context context, String city, LatLonPoint lp, int page, final RePoiResultCallback callback) {
        // The empty keyword, together with a list of category names joined by |, limits results by
        // category within the given city.
        final int currentPage = page;
        // 第二个参数为poi搜索类型
        final PoiSearch.Query query = new PoiSearch.Query("", "汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施|事件活动|室内设施|通行设施", city);
        // Pages hold 25 items; page goes straight to setPageNum, so its numbering base is whatever
        // the SDK uses.
        query.setPageSize(25);
        query.setPageNum(currentPage);

        // With a null center no search runs and the callback is never called, so the caller gets
        // neither success nor failure.
        if (lp != null) {
            PoiSearch poiSearch = new PoiSearch(context, query);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult result, int rcode) {
                    CMPLog.i("wujie", "poiResult" + result + "--" + rcode);
                    if (rcode == AMapException.CODE_AMAP_SUCCESS) {
                        if (result != null && result.getQuery() != null) {// 搜索poi的结果
                            // Only the answer to this exact query object reaches onSuccess; a
                            // result for a different query is dropped with no callback at all.
                            if (result.getQuery().equals(query)) {// 是否是同一条
                                callback.onSuccess(result);
                            }
                        } else {
                            // A success code without a result or query is reported as a failure.
                            callback.onFail();
                        }
                    } else {
                        callback.onFail();
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int rCode) {

                }


            });
            // 设置搜索区域为以lp点为圆心，其周围2000米范围
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 2000, true));
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * 将地址解析为经纬度
     *
     * @param address  地址
     * @param callback 回调函数
     */
    @Override
    public void addressToPoint(final Activity context, String address, String city, final GeoCodeCallback callback) {

        GeocodeSearch geocoderSearch = new GeocodeSearch(context);
        // 回调处理，将地理编码结果交给回调函数
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {


            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {


                // Both 0 and CODE_AMAP_SUCCESS count as success; any other code is logged and
                // reported through onFail.
                if (rCode == 0 || rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.getGeocodeAddressList() != null
                            && result.getGeocodeAddressList().size() > 0) {
                        AMapLocationInfo aMapLocationInfo = new AMapLocationInfo();
                        // Only the first match is used, so an address with several candidates
                        // yields whichever one the SDK lists first.
                        GeocodeAddress address = result.getGeocodeAddressList().get(0);
                        aMapLocationInfo.setLatitudeME6(address.getLatLonPoint().getLatitude());//纬度
                        aMapLocationInfo.setLongitudeME6(address.getLatLonPoint().getLongitude());//经度

                        aMapLocationInfo.setAddress(address.getFormatAddress());//格式化地址
                        aMapLocationInfo.setProvince(address.getProvince());//省
                        aMapLocationInfo.setCity(address.getCity());//城市
                        // District is stored as street and township as town, unlike
                        // locationResult, which puts district in town.
                        aMapLocationInfo.setStreet(address.getDistrict());
                        aMapLocationInfo.setTown(address.getTownship());

                        //时间
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        // The date is the device's current time to the minute, not a time taken
                        // from the geocoder.
                        aMapLocationInfo.setDate(dateFormat.format(new Date()));
                        callback.onSuccess(aMapLocationInfo);
                    } else {
                        callback.onFail();
                    }
                } else {

                    CMPLog.i("location", "定位返回的错误码rCode=" + rCode);
                    callback.onFail();

                }

            }
        });
        // name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        GeocodeQuery query = new GeocodeQuery(address, city);
        geocoderSearch.getFromLocationNameAsyn(query);// 发起异步地理编码请求
    }

    /**
     * 移动点中心位置
     * <br/>
     * 地图回到原来的点
     *
     * @param lat     纬度
     * @param lot     经度
     * @param mapview 地图视图
     */
    @Override
    public void moveToPoint(double lat, double lot, BaseMapView mapview) {
        // 拿到纬度点，经度点的值
        LatLng latLonPoint = new LatLng(lat, lot);
        AMap aMap = mapview.getMap();
        /*
         * 这种方法可以设置缩放比例,可以设置经纬度
         */
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLonPoint, 15, 0, 0));

        // The camera animates to a fixed zoom of 15 with tilt 0 and bearing 0, so any earlier
        // zoom, tilt or rotation is replaced.
        aMap.animateCamera(cameraUpdate);
    }


    /**
     * 绘制签到轨迹
     *
     * @param list
     */
    @Override
    public void creatTrack(List<MAttendanceListItem> list, BaseMapView mapview) {
        // Null or empty lists draw nothing; a one-item list still calls addPolyline with a single
        // point.
        if (list == null || list.size() == 0) {
            return;
        }
        //构建 轨迹的坐标点
        List<LatLng> points = new ArrayList<LatLng>(list.size());
        // Points keep the list order, so the line joins check-ins in the order given; nothing here
        // sorts them.
        for (MAttendanceListItem mAttendanceListItem : list) {
            LatLng latLng = new LatLng(mAttendanceListItem.getLbsLatitude(), mAttendanceListItem.getLbsLongitude());
            points.add(latLng);
        }
        //构建 轨迹的显示的参数对象
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(points);
        polylineOptions.width(1.0f);//线宽
        // Alpha 127 of 255 gives roughly half opacity.
        polylineOptions.color(Color.argb(127, 0, 0, 0));//半透明黑色

        mapview.getMap().addPolyline(polylineOptions);

    }

    /**
     * 往位置点加标记点
     *
     * @param lat
     * @param lon
     * @param mapview
     */
    @Override
    public void addMarker(double lat, double lon, BaseMapView mapview) {
        AMap aMap = mapview.getMap();

        // Zoom buttons are hidden on this map as a side effect and stay hidden for later uses of
        // it.
        aMap.getUiSettings().setZoomControlsEnabled(false);

        MarkerOptions markerOption = new MarkerOptions();

        markerOption.position(new LatLng(lat, lon));
        markerOption.draggable(false);//设置Marker不可拖动
        //设置Marker风格
        markerOption.icon(BitmapDescriptorFactory.defaultMarker(0.0F));

        aMap.addMarker(markerOption);


        //放大地图
        aMap.animateCamera(CameraUpdateFactory.zoomTo(18));
        //移动到位置点
        moveToPoint(lat, lon, mapview);

    }


    /**
     * 往位置点加标记点
     *
     * @param lat
     * @param lon
     * @param mapview
     */
    public Marker addMarkers(double lat, double lon, BaseMapView mapview, int resourceID) {
        AMap aMap = mapview.getMap();

        MarkerOptions markerOption = new MarkerOptions();

        // Unlike addMarker, this leaves zoom controls and the camera as they are, and it returns
        // the Marker for the caller to keep.
        markerOption.position(new LatLng(lat, lon))
                .draggable(false)//设置Marker不可拖动
                //设置Marker风格
                .icon(BitmapDescriptorFactory.fromResource(resourceID));

        Marker marker = aMap.addMarker(markerOption);

        return marker;

    }


    /**
     * 往位置点加标记点 可以拖动的标记
     */
    public Marker addMarkerCanDrag(double lat, double lon, BaseMapView mapview, int resourceID) {
        AMap aMap = mapview.getMap();
        MarkerOptions markerOption = new MarkerOptions();
        // Same as addMarkers but draggable and with the red default pin instead of a resource
        // icon; the returned Marker is the caller's handle to it.
        markerOption.position(new LatLng(lat, lon))
                .draggable(true)//设置Marker可拖动
                .icon(BitmapDescriptorFactory
                        .defaultMarker(0.0F));
        return aMap.addMarker(markerOption);
    }
}
