/*
 * Notification for the collaboration (协同) type that keeps a reply ID as a string in the inherited
 * extendsParameters under the key replyID. Its load and save hooks only delegate to the base class
 * and add no keys of their own.
 */
package com.rentedex.oainterface.mobile.notification.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 代表"协同"类型的通知。
 *
 */
public class RentedexNotificationSummary extends RentedexNotification
{
	
	public void setReplyID(String replyID)
	{
		extendsParameters.put("replyID", replyID);
	}
	
	public String getReplyID()
	{
		return extendsParameters.get("replyID");
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException
	{
		super.loadFromPropertyList_currentVersion(pl);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException
	{
		super.saveToPropertyList_currentVersion(pl);
		
	}
	
}
