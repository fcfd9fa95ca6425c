package com.rentedex.oainterface.mobile.notification.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * Bulletin notification. The board id is stored in extendsParameters under boardID.
 */
public class RentedexNotificationBulletin extends RentedexNotification {
	
	/**
	 * 获取通知公告 Id
	 * @return 通知公告 Id
	 */
	public String getBoardID(){
		return extendsParameters.get(C_sNotificationExtendParameterKey_BoardID);
	}
	
	/**
	 * 设置通知公告 Id
	 * @param boardID 通知公告 Id
	 */
	public void setBoardID(String boardID){
		// The id is stored as is, so a null id stays null, as in the other setters.
		extendsParameters.put(C_sNotificationExtendParameterKey_BoardID, boardID);
	}
	
	public RentedexNotificationBulletin() {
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
