/*
 * Describes a person's IMEI binding: the user, an overall bind flag, a bind type and a list of
 * per-device details, saved to a PropertyList as version 1 data. The user is nested through
 * setEntityData and the list through PropertyListUtils, so each RentedexIMEIDetails reads and
 * writes its own fields.
 */
package com.rentedex.oainterface.mobile.imei.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexIMEIInformation extends DataPojo_Base{

	/**
	 * These are the expected values for bindType, but nothing in this class checks that the stored
	 * int is one of them.
	 */
	public static final int C_iIMEIBindType_Single = 1;
	public static final int C_iIMEIBindType_Mutiple = 2;
	
	private RentedexPerson user;
	private boolean isBind;
	private int bindType;
	private List<RentedexIMEIDetails> imeiDetails;
		
	public RentedexIMEIInformation(){
		fTypeName = getClass().getName();
		fVersion = 1;
	}
	
	public RentedexPerson getUser() {
		return user;
	}
	public void setUser(RentedexPerson user) {
		this.user = user;
	}
	public boolean isBind() {
		return isBind;
	}
	public void setBind(boolean isBind) {
		this.isBind = isBind;
	}
	public int getBindType() {
		return bindType;
	}
	public void setBindType(int bindType) {
		this.bindType = bindType;
	}
	/**
	 * Keeps the caller's list itself rather than a copy, so later edits to that list change what
	 * is saved.
	 */
	public void setImeiDetails(List<RentedexIMEIDetails> imeiDetails) {
		this.imeiDetails = imeiDetails;
	}
	public List<RentedexIMEIDetails> getImeiDetails() {
		return imeiDetails;
	}
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		user = propertyList.getEntityData("user", RentedexPerson.class);
		// The flag is read as text and parsed the same way as in RentedexIMEIDetails, so anything
		// other than true loads as false.
		isBind = Boolean.valueOf(propertyList.getString("isBind"));
		bindType = propertyList.getInt("bindType");
		imeiDetails = PropertyListUtils.loadListFromPropertyList("imeiDetails", RentedexIMEIDetails.class, propertyList);
	}
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		propertyList.setEntityData("user", user);
		propertyList.setString("isBind", String.valueOf(isBind));
		propertyList.setInt("bindType", bindType);
		PropertyListUtils.saveListToPropertyList("imeiDetails", imeiDetails, propertyList);
	}
}
