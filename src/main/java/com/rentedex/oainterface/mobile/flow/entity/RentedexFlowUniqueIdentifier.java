/*
 * Identifies one member within one flow by a pair of long IDs and carries that pair through a
 * PropertyList. Load reads the keys flowID and memberID, and save writes the same two keys, so
 * renaming a key on one side breaks round trips.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexFlowUniqueIdentifier extends DataPojo_Base
{
	private long flowID;
	private long memberID;
	
	/**
	 * Records the runtime class name and version 1 in base-class fields.
	 */
	public RentedexFlowUniqueIdentifier()
	{
		this.fTypeName = this.getClass().getName();
		this.fVersion = 1;
	}
	public long getFlowID() {
		return flowID;
	}
	public void setFlowID(long flowID) {
		this.flowID = flowID;
	}
	public long getMemberID() {
		return memberID;
	}
	public void setMemberID(long memberID) {
		this.memberID = memberID;
	}
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList data)throws OAInterfaceException{
		this.flowID = data.getLong("flowID");
		this.memberID = data.getLong("memberID");
	}
	
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList data) throws OAInterfaceException {
		data.setLong("flowID", this.flowID);
		data.setLong("memberID", this.memberID);
	}
}
