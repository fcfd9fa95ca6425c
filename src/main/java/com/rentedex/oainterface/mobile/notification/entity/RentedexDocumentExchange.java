/*
 * Notification subtype that keeps the receiving department id in the inherited extendsParameters
 * map under the receiveDepartmentID key. The base attNames list includes that key, so the load
 * step asks for it by name.
 */
package com.rentedex.oainterface.mobile.notification.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexDocumentExchange extends RentedexNotification {
	
	/**
	 * 获取接收单位 Id
	 * @return 接收单位 Id
	 */
	public String getReceiveDepartmentID(){
		// Returns null when no id has been set or loaded.
		return extendsParameters.get(C_sNotificationExtendParameterKey_ReceiveDepartmentID);
	}
	
	/**
	 * 设置接收单位 Id
	 * @param receiveDepartmentID 接收单位 Id
	 */
	public void setReceiveDepartmentID(String receiveDepartmentID){
		extendsParameters.put(C_sNotificationExtendParameterKey_ReceiveDepartmentID, receiveDepartmentID);
	}
	
	public RentedexDocumentExchange() {
		super();
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		// Adds no fields of its own, so loading is exactly the parent's load.
		super.loadFromPropertyList_currentVersion(propertyList);
	}

	@Override
	protected void saveCheck(PropertyList propertyList) throws OAInterfaceException {
		super.saveToPropertyList_currentVersion(propertyList);
	}
	

}
