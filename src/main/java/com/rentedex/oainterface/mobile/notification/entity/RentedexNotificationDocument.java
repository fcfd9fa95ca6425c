package com.rentedex.oainterface.mobile.notification.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * Flow notification plus the send or receive kind. The member id and importance level come from
 * RentedexNotificationFlow.
 */
public class RentedexNotificationDocument extends RentedexNotificationFlow {
	
	/**
	 * 获取收发文通知类型 send 发文 receive 收文
	 * @return 收发文通知类型
	 */
	public String getSendOrReceive(){
		return extendsParameters.get(C_sNotificationExtendParameterKey_SendOrReceiver);
	}
	
	/**
	 * 设置收发文通知类型
	 * @param sendOrReceive 收发文通知类型 send 发文 receive 收文
	 */
	public void setSendOrReceive(String sendOrReceive){
		extendsParameters.put(C_sNotificationExtendParameterKey_SendOrReceiver, sendOrReceive);
	}
	
	public RentedexNotificationDocument() {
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
