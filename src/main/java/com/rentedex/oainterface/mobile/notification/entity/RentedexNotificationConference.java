/*
 * Meeting notification subtype that carries a reply id in the inherited extendsParameters map
 * under the replyID key; its load and save add nothing to the parent's.
 */
package com.rentedex.oainterface.mobile.notification.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexNotificationConference extends RentedexNotification {
	
	/**
	 * 设置回复会议消息 Id
	 * @param replyID 回复会议消息 Id
	 */
	public void setReplyID(String replyID){
		extendsParameters.put(C_sNotificationExtendParameterKey_ReplyID, replyID);
	}
	
	/**
	 * 获取回复会议消息 Id
	 * @return 回复会议消息 Id
	 */
	public String getReplyID(){
		// Returns null when no reply id is held.
		return extendsParameters.get(C_sNotificationExtendParameterKey_ReplyID);
	}

	/**
	 * All base fields, including the fixed base type name, come from the parent constructor.
	 */
	public RentedexNotificationConference() {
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
