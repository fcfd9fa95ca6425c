/*
 * Holds one device IMEI record, made of a bind flag, a number and bind and expiry dates, and
 * copies it to and from a PropertyList under fixed keys as version 1 data.
 */
package com.rentedex.oainterface.mobile.imei.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexIMEIDetails extends DataPojo_Base{

	private boolean isBind;
	private String number;
	private String bindDate;
	private String expireDate;
	
	public RentedexIMEIDetails(){
		fTypeName = getClass().getName();
		fVersion = 1;
	}
	
	public boolean isBind() {
		return isBind;
	}
	public void setBind(boolean isBind) {
		this.isBind = isBind;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getBindDate() {
		return bindDate;
	}
	public void setBindDate(String bindDate) {
		this.bindDate = bindDate;
	}
	public String getExpireDate() {
		return expireDate;
	}
	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		// Boolean.valueOf returns true only for the text true, in any letter case; a missing
		// value, null or any other text loads as false.
		isBind = Boolean.valueOf(propertyList.getString("isBind"));
		number = propertyList.getString("number");
		bindDate = propertyList.getString("bindDate");
		expireDate = propertyList.getString("expireDate");
	}
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		// The flag is written as the text true or false so the load step can read it back; both
		// dates stay unparsed strings on both paths.
		propertyList.setString("isBind", String.valueOf(isBind));
		propertyList.setString("number", number);
		propertyList.setString("bindDate", bindDate);
		propertyList.setString("expireDate", expireDate);
	}
	
}
