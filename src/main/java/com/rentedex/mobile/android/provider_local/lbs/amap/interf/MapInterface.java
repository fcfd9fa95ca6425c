package com.rentedex.mobile.android.provider_local.lbs.amap.interf;

import android.app.Activity;
import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.rentedex.apps.lbs.vo.MAttendanceListItem;
import com.rentedex.mobile.android.provider_local.lbs.amap.base.BaseMapView;
import com.rentedex.mobile.android.provider_local.lbs.amap.base.LocationCallback;

import java.util.List;

/**
 * 地图接口
 */
public interface MapInterface {
	//地址编码
	public void addressToPoint(Activity activity,String city,String addr,GeoCodeCallback codeCallback);
	//定位
	public void location(Activity activity,LocationCallback locationCallback);
	//根据关键字搜索地址点
	public void doSearchQuery(Context context,String query,LatLonPoint latLonPoint,int range,RePoiResultCallback poiResultCallback);
	//根据坐标点获取文字地址
	public void pointToAddres(Activity activity,double lat,double lon,ReGeoCodeCallback regeoCodeCallback);
	//轨迹
	public void creatTrack(List<MAttendanceListItem> mList,BaseMapView baseMapView);
	//地图移动到某点
	public void moveToPoint(double lat,double lon,BaseMapView mapView);
	//添加标记
	public void addMarker(double lat,double lon,BaseMapView mapView);
}
