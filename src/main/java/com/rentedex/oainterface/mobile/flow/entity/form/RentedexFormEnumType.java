/*
 * Describes an enumeration used by a form as an id, a name and a list of RentedexFormEnumValue
 * entries. Load and save move the two strings under "id" and "name" and the value list through
 * PropertyListUtils under "valueList". The two-argument constructor delegates to the no-argument
 * one, so both set the inherited type name and version.
 */
package com.rentedex.oainterface.mobile.flow.entity.form;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexFormEnumType extends DataPojo_Base {

	private String id;
	private String name;
	
	private List<RentedexFormEnumValue> valueList;
	
	public RentedexFormEnumType()
	{
		   fTypeName = getClass().getName();   
	       fVersion = 1;   //版本号从1开始
	}
	
	/**
	 * Calling this() first keeps fTypeName and fVersion set as in the default constructor.
	 * valueList is not set here and stays null until setValueList or a load fills it.
	 */
	public RentedexFormEnumType(String id, String name)
	{
		this();
		this.id = id;
		this.name = name;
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

	public List<RentedexFormEnumValue> getValueList() {
		return valueList;
	}

	public void setValueList(List<RentedexFormEnumValue> valueList) {
		this.valueList = valueList;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		id = propertyList.getString("id");
		name = propertyList.getString("name");
		// Each element is rebuilt as a RentedexFormEnumValue. The key "valueList" must match the one
		// used on save.
		valueList = PropertyListUtils.loadListFromPropertyList("valueList", RentedexFormEnumValue.class, propertyList);
	}

	/**
	 * Writes the keys in the same form that load expects. The value list is handed to
	 * PropertyListUtils together with the target PropertyList.
	 */
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		propertyList.setString("id", id);
		propertyList.setString("name", name);
		PropertyListUtils.saveListToPropertyList("valueList", valueList, propertyList);
	}
	
}
