/*
 * One value of a form enumeration, with a string id, a display name and a value. The constructor
 * records the runtime class name and format version 1. Both property-list overrides use the same
 * three keys: "id", "name" and "value". A saved value loads back unchanged.
 */
package com.rentedex.oainterface.mobile.flow.entity.form;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 枚举的一个取值：id、显示名称与值
 */
public class RentedexFormEnumValue extends DataPojo_Base {

	private String id;
	private String name;
	private String value;

	public RentedexFormEnumValue() {
		super();
		this.fTypeName = this.getClass().getName();
		// The type name comes from getClass(), so a subclass records its own name.
		this.fVersion = 1;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		// The id is a string here, not a long, so getString is used for all three keys.
		this.id = propertyList.getString("id");
		this.name = propertyList.getString("name");
		this.value = propertyList.getString("value");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		propertyList.setString("id", this.id);
		propertyList.setString("name", this.name);
		propertyList.setString("value", this.value);
	}
}
