/*
 * Library entry holding an id, a name, a description, a child count and a parent id, copied to and
 * from a PropertyList under keys equal to the field names. The parent id is stored as a plain
 * long; nothing here resolves it to another object.
 */
package com.rentedex.oainterface.mobile.chart.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexFlowChartLibrary extends DataPojo_Base{

	private long id;
	private String name;
	private String description;
	/**
	 * Starts at 0 for a new object; loading replaces it with the stored value.
	 */
	private int childNum=0;
	private long parentID;
	public RentedexFlowChartLibrary(){
		fTypeName=this.getClass().getName();
		fVersion=1;
	}
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getChildNum() {
		return childNum;
	}

	public void setChildNum(int childNum) {
		this.childNum = childNum;
	}

	public long getParentID() {
		return parentID;
	}

	public void setParentID(long parentID) {
		this.parentID = parentID;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		// Each key read here is one that the save method writes, so all five fields go through the
		// PropertyList under the same names in both directions.
		this.id = propertyList.getLong("id");
		this.name = propertyList.getString("name");
		this.description=propertyList.getString("description");
		this.childNum=propertyList.getInt("childNum");
		this.parentID=propertyList.getLong("parentID");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		propertyList.setLong("id", this.id);
		propertyList.setString("name", this.name);	
		propertyList.setString("description", this.description);
		propertyList.setInt("childNum", this.childNum);
		propertyList.setLong("parentID", this.parentID);
	}
	
}
