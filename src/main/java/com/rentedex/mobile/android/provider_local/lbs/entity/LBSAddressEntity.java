/*
 * Plain serializable bean holding the five address levels, country to street, as strings; each
 * accessor reads or writes one field and none is checked.
 */
package com.rentedex.mobile.android.provider_local.lbs.entity;

import java.io.Serializable;

/**
 * 地址转化得到的详细地址（国家、省、市、区、街道）
 */
public class LBSAddressEntity implements Serializable {

	/**
	 * Fixed version so serialized copies stay compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String country;
	private String province;
	private String city;
	private String town;
	private String street;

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
}
