/*
 * A reply with an id and the replying person on top of the time and content from
 * RentedexScheduleReply_Base. RentedexSchedule loads its reply list as objects of this class.
 */
package com.rentedex.oainterface.mobile.schedule.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;

public class RentedexScheduleReply extends RentedexScheduleReply_Base {
	private long id;
	private RentedexPerson replier;
	public RentedexScheduleReply() {
		super();
		this.fTypeName = this.getClass().getName();
		this.fVersion = 1;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}

	public RentedexPerson getReplier() {
		return replier;
	}

	public void setReplier(RentedexPerson replier) {
		this.replier = replier;
	}
	
	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList propertyList) throws OAInterfaceException {
		// The base time and content are read first, then the id, then the replier as one nested
		// RentedexPerson.
		super.loadFromPropertyList_currentVersion(propertyList);
		this.id = propertyList.getLong("id");
		this.replier = propertyList.getEntityData("replier", RentedexPerson.class);				
	}
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		super.saveToPropertyList_currentVersion(propertyList);
		// id is always written, and is 0 if it was never set.
		propertyList.setLong("id", id);
		propertyList.setEntityData("replier", replier);	
	}
}
