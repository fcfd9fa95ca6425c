/*
 * A postal address for a contact, with address and postcode strings on top of the fields kept by
 * RentedexContactElementBase. The constructor stamps the runtime class name and version 1. Load
 * and save each call the parent first, so the base fields go through the list before the "address"
 * and "postcode" keys. A saved address loads back the same.
 */
package com.rentedex.oainterface.mobile.contacts.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 通讯地址：地址与邮编，加上所属范围（家庭、工作等）
 */
public class RentedexPostalAddress extends RentedexContactElementBase {

	private String address;
	private String postcode;

	public RentedexPostalAddress() {
		super();
		this.fTypeName = this.getClass().getName();
		this.fVersion = 1;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		// Calling the parent first fills the inherited fields. Dropping this call would leave them
		// at their defaults after load.
		super.loadFromPropertyList_currentVersion(propertyList);
		this.address = propertyList.getString("address");
		this.postcode = propertyList.getString("postcode");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		super.saveToPropertyList_currentVersion(propertyList);
		propertyList.setString("address", this.address);
		propertyList.setString("postcode", this.postcode);
	}
}
