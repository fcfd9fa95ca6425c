/*
 * A node permission with a long id, a name and a description. The constructor records the runtime
 * class name and format version 1. The load and save overrides move the three fields through the
 * keys "id", "name" and "description", using the long accessors for the id and the string
 * accessors for the rest. Matching keys let a saved object load back unchanged.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 节点权限：id、名称与描述
 */
public class RentedexNodePermission extends DataPojo_Base {

	private long id;
	private String name;
	private String description;

	public RentedexNodePermission() {
		super();
		this.fTypeName = this.getClass().getName();
		// Each new instance is version 1. The type name comes from getClass(), so a subclass
		// records its own name.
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		// The three keys are read in the same order save writes them. Renaming a key needs a
		// change in both methods, or loaded fields stay at their defaults or fail inside
		// PropertyList.
		this.id = propertyList.getLong("id");
		this.name = propertyList.getString("name");
		this.description = propertyList.getString("description");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		propertyList.setLong("id", this.id);
		propertyList.setString("name", this.name);
		propertyList.setString("description", this.description);
	}
}
