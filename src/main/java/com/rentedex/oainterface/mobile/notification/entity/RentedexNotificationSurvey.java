package com.rentedex.oainterface.mobile.notification.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 代表"调查"类型的通知。
 *
 */
public class RentedexNotificationSurvey extends RentedexNotificationBulletin
{

	/**
	 * Overrides the public loadFromPropertyList rather than the _currentVersion hook, and only
	 * delegates. All fields come from RentedexNotificationBulletin.
	 */
	@Override
	public void loadFromPropertyList(PropertyList pl) throws OAInterfaceException
	{
		super.loadFromPropertyList(pl);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException
	{
		super.saveToPropertyList_currentVersion(pl);
	}
}
