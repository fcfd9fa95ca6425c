/*
 * Workflow notification subtype that holds a member id and an importance level as strings in the
 * inherited extendsParameters map; both keys are in the base attNames list.
 */
package com.rentedex.oainterface.mobile.notification.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexNotificationFlow extends RentedexNotification {
	
	/**
	 * 设置公文消息 memberID。
	 * @param memberID 公文消息 Id
	 */
	public void setMemberID(String memberID){
		extendsParameters.put(C_sNotificationExtendParameterKey_MemberID, memberID);
	}
	
	/**
	 * 获取公文消息 Id
	 * @return 公文消息 Id
	 */
	public String getMemberID(){
		return extendsParameters.get(C_sNotificationExtendParameterKey_MemberID);
	}
	
	/**
	 * 获取流程种类
	 * @return 1 普通 2 急件 3 特急
	 */
	public String getImportantLevel(){
		// Returned as text rather than a number, so a caller comparing it with 1, 2 or 3 must
		// parse it first.
		return extendsParameters.get(C_sNotificationExtendParameterKey_ImportantLevel);
	}
	
	/**
	 * 设置 流程种类
	 * @param importantLevel 流程种类 1 普通 2 急件 3 特急
	 */
	public void setImportantLevel(String importantLevel){
		 // Stored as given, with no check against the three documented levels.
		 extendsParameters.put(C_sNotificationExtendParameterKey_ImportantLevel, importantLevel);
	}

	public RentedexNotificationFlow() {
		super();
	}
	
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		super.loadFromPropertyList_currentVersion(propertyList);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		super.saveToPropertyList_currentVersion(propertyList);
	}
}
