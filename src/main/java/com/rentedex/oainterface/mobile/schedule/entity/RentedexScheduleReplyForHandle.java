/*
 * A reply with only the base time and content and no id or replier. Both overrides just delegate
 * to the base.
 */
package com.rentedex.oainterface.mobile.schedule.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * No constructor is declared, so the base constructor runs, and its getClass().getName() records
 * this subclass's name.
 */
public class RentedexScheduleReplyForHandle extends RentedexScheduleReply_Base {
	
	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList propertyList) throws OAInterfaceException {
		super.loadFromPropertyList_currentVersion(propertyList);
	}
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		super.saveToPropertyList_currentVersion(propertyList);					
	}
}
