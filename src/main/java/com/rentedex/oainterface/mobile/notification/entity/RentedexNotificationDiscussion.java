/*
 * Bulletin subtype that adds a reply id, so one instance can hold both boardID and replyID in the
 * shared extendsParameters map. Saving and loading are left to the parent chain.
 */
package com.rentedex.oainterface.mobile.notification.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexNotificationDiscussion extends RentedexNotificationBulletin {
	
	/**
	 * 设置回复论坛消息 Id
	 * @param replyID 回复论坛消息 Id
	 */
	public void setReplyID(String replyID){
		extendsParameters.put(C_sNotificationExtendParameterKey_ReplyID, replyID);
	}
	
	/**
	 * 获取回复论坛消息 Id
	 * @return 回复论坛消息 Id
	 */
	public String getReplyID(){
		// Returns null when no reply id is held.
		return extendsParameters.get(C_sNotificationExtendParameterKey_ReplyID);
	}
	
	public RentedexNotificationDiscussion() {
		super();
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		// Delegates to the bulletin load, which in turn delegates to the base notification.
		super.loadFromPropertyList_currentVersion(propertyList);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		super.saveToPropertyList_currentVersion(propertyList);
	}
}
