/*
 * Holds one located position as plain bean fields: coordinates in degrees, the address broken into
 * continent, country, province, city, city code, district and street, and a time string. It has no
 * logic; each getter and setter reads or writes one field. Serializable with a fixed version ID
 * lets instances be serialized and restored.
 */
package com.rentedex.mobile.android.provider_local.lbs.amap.domain;

import java.io.Serializable;

/**
 * 高德定位结果，签到、标注坐标等功能在页面间以JSON传递
 */
public class AMapLocationInfo implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable as long as the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/** 纬度（度） */
	private double latitudeME6;
	/** 经度（度） */
	private double longitudeME6;
	/** 地址 */
	private String address;
	/** 洲 */
	private String conetinent;
	/** 国家 */
	private String country;
	/** 省 */
	private String province;
	/** 城市 */
	private String city;
	/** 城市编码 */
	private String cityCode;
	/** 区县 */
	private String town;
	/** 街道 */
	private String street;
	/** 定位时间 yyyy-MM-dd HH:mm */
	private String date;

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

	/**
	 * Bean-based JSON mapping derives the key from this getter's name, so renaming it changes the
	 * serialized field name.
	 */
	public String getConetinent() {
		return conetinent;
	}

	public void setConetinent(String conetinent) {
		this.conetinent = conetinent;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
