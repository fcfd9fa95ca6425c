/*
 * Declares the map operations a provider must supply. Location results come back through
 * SaBaseMapPointCallBack. The interface also covers moving and zooming the view, drawing
 * attendance items as points or tracks, address lookup, and converting between screen pixels and
 * geo points.
 */
package com.rentedex.mobile.android.provider_local.lbs.imp;

import android.graphics.Point;
import android.location.Address;

import com.rentedex.apps.lbs.vo.MAttendanceListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.mobile.android.provider_local.lbs.entity.SaBaseGeoPoint;
import com.rentedex.mobile.android.provider_local.lbs.provider.gaode.view.OverItemT;

import java.util.List;

public interface SaBaseMapInterface {

	/**
	 * 开始定位
	 */
	void location(SaBaseMapPointCallBack callBack);

	/**
	 * 定位到屏幕中心点
	 */
	void locationToView(SaBaseMapPointCallBack callBack);

	/**
	 * 停止定位
	 */
	void stopLoaction();

	/**
	 * 回收数据
	 */
	void destoryDate();

	/**
	 * 设置中心点
	 */
	void setCenter(SaBaseGeoPoint point);

	/**
	 * 设置跳转
	 */
	void animateTo(SaBaseGeoPoint point);

	/**
	 * 设置缩放比例
	 */
	void setZoom(int zoomLevel);

	/***
	 * 添加坐标点到地图
	 */
	void labelPoint(MAttendanceListItem listP);

	/***
	 * 添加坐标点到地图
	 */
	void labelPoint(MAttendanceListItem listP, OverItemT.OnLaTapListener onTapListener);

	void creatTrack(MPageData<MAttendanceListItem> listP, OverItemT.OnTapListener onTapListener);

	/**
	 * Popups for track items are built from the given layout and filled through onPop.
	 */
	void creatTrack(List<MAttendanceListItem> listP, int layoutID,
			OnPopWindowView<MAttendanceListItem> onPop);
	
	/**
	 * The results argument is the requested number of addresses.
	 */
	List<Address> getFromlocation(double lat, double lon, int results) ;
	
	List<Address> getFromlocation(String location, int results);
	
	/**
	 * Writes the screen position into mPoint rather than returning it.
	 */
	void toPixels(SaBaseGeoPoint point, Point mPoint);
	
	SaBaseGeoPoint fromPixels(int x, int y);
	
	void clearOverlay();
	
	void zoomToSpan(int reqLatSpan, int reqLonSpan);
}
