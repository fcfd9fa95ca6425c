/*
 * Holds extra data for a menu: the ADImg string and a list of MBGMobileIndicator entries; both
 * stay null until their setters are called.
 */
package com.rentedex.apps.m1.bg.vo;

import java.util.List;

public class MBGMenuExtras {

	private String ADImg;
	private List<MBGMobileIndicator> mobileIndicator;//首页APP图标
	
	
	public String getADImg() {
		return ADImg;
	}
	public void setADImg(String aDImg) {
		ADImg = aDImg;
	}
	public List<MBGMobileIndicator> getMobileIndicator() {
		return mobileIndicator;
	}
	public void setMobileIndicator(List<MBGMobileIndicator> mobileIndicator) {
		this.mobileIndicator = mobileIndicator;
	}
	
}
