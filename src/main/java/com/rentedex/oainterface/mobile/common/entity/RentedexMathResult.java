/*
 * One person matched for a relative role, with a long id and a name. The constructor stamps the
 * runtime class name and format version 1. Both property-list overrides use the keys "id" and
 * "name", the id as a long. A saved instance loads back with the same id and name.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 相对角色匹配到的人员：id 与名称
 */
public class RentedexMathResult extends DataPojo_Base {

	private long id;
	private String name;

	public RentedexMathResult() {
		super();
		this.fTypeName = this.getClass().getName();
		// getClass() is read at run time, so a subclass would write its own type name with version
		// 1.
		this.fVersion = 1;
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

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		// Before load runs, the id defaults to 0 and the name to null.
		this.id = propertyList.getLong("id");
		this.name = propertyList.getString("name");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		propertyList.setLong("id", this.id);
		propertyList.setString("name", this.name);
	}
}
