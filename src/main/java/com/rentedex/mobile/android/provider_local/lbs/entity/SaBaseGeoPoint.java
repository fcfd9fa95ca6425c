/*
 * Extends the map library's GeoPoint so a point carries its coordinates in degrees plus address
 * text, a detailed address and a time. The degree fields are the source of truth. The overridden
 * E6 getters derive micro-degrees from them on each call, so a later setLatitudeME6 also changes
 * what getLatitudeE6 returns.
 */
package com.rentedex.mobile.android.provider_local.lbs.entity;

import com.mapabc.mapapi.core.GeoPoint;

/**
 * 地图坐标点，坐标以度保存（经纬度乘以1E6即为地图使用的微度），
 * 另带定位得到的地址、详细地址和时间，可序列化在页面间传递
 */
public class SaBaseGeoPoint extends GeoPoint {

	private static final long serialVersionUID = 1L;

	/** 纬度（度） */
	private double latitudeME6;
	/** 经度（度） */
	private double longitudeME6;
	/** 地址描述 */
	private String address;
	/** 详细地址 */
	private LBSAddressEntity detailAddress;
	/** 定位时间 */
	private String date;

	public SaBaseGeoPoint() {
		super();
	}

	/**
	 * @param latitudeE6 纬度（微度）
	 * @param longitudeE6 经度（微度）
	 */
	public SaBaseGeoPoint(int latitudeE6, int longitudeE6) {
		super(latitudeE6, longitudeE6);
		// Converts micro-degrees back to degrees, e.g. 39908692 becomes 39.908692.
		this.latitudeME6 = latitudeE6 / 1E6;
		this.longitudeME6 = longitudeE6 / 1E6;
	}

	/**
	 * @param latitude 纬度（度）
	 * @param longitude 经度（度）
	 */
	public SaBaseGeoPoint(double latitude, double longitude, boolean isRealCoordinate) {
		// Degrees are stored as given; isRealCoordinate is only passed to the super constructor.
		super(latitude, longitude, isRealCoordinate);
		this.latitudeME6 = latitude;
		this.longitudeME6 = longitude;
	}

	/**
	 * 地图使用的微度值随度值变化
	 */
	@Override
	public int getLatitudeE6() {
		// Rounding rather than truncating avoids losing one unit to floating error, e.g. 39.908692
		// * 1E6 may come out just below 39908692 and still rounds to it.
		return (int) Math.round(latitudeME6 * 1E6);
	}

	@Override
	public int getLongitudeE6() {
		return (int) Math.round(longitudeME6 * 1E6);
	}

	public double getLatitudeME6() {
		return latitudeME6;
	}

	public void setLatitudeME6(double latitudeME6) {
		this.latitudeME6 = latitudeME6;
	}

	public double getLongitudeME6() {
		return longitudeME6;
	}

	public void setLongitudeME6(double longitudeME6) {
		this.longitudeME6 = longitudeME6;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public LBSAddressEntity getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(LBSAddressEntity detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
