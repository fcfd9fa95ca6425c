/*
 * Notification for a plan that keeps its one extra value, the plan type, as a string in the
 * inherited extendsParameters under the key planType. Its load and save hooks only call the base
 * class and add no keys of their own.
 */
package com.rentedex.oainterface.mobile.notification.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 代表计划通知。
 *
 */
public class RentedexNotificationPlan extends RentedexNotification
{
	/**
	 * 计划的类型。
	 * @return
	 */
	public String getPlanType()
	{
		return extendsParameters.get("planType");
	}

	public void setPlanType(String planType)
	{
		extendsParameters.put("planType", planType);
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
