/*
 * Describes one form as an id, a name and a list of RentedexFieldDefine entries. It round-trips
 * through a PropertyList: the two strings are stored under "id" and "name", and the field list
 * goes through PropertyListUtils under "fieldDefine". RentedexFormContent embeds one of these as
 * its master definition and keeps a list of them for subordinate forms.
 */
package com.rentedex.oainterface.mobile.flow.entity.form;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexFormDefine extends DataPojo_Base {
private String id;
private String name;
private List<RentedexFieldDefine> fieldDefine;

/**
 * Sets the inherited type name and version. fieldDefine stays null until set or loaded.
 */
public RentedexFormDefine()
{
	   fTypeName = getClass().getName();   
       fVersion = 1;   //版本号从1开始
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

public List<RentedexFieldDefine> getFieldDefine() {
	return fieldDefine;
}

public void setFieldDefine(List<RentedexFieldDefine> fieldDefine) {
	this.fieldDefine = fieldDefine;
}

@Override
protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
		throws OAInterfaceException {
	
	id = propertyList.getString("id");
	name = propertyList.getString("name");
	// The field definitions are stored as a list under "fieldDefine". Each element is rebuilt as a
	// RentedexFieldDefine.
	fieldDefine = PropertyListUtils.loadListFromPropertyList("fieldDefine", RentedexFieldDefine.class, propertyList);
}

/**
 * Writes the same three keys that load reads, so the key strings in both methods must stay
 * identical.
 */
@Override
protected void saveToPropertyList_currentVersion(PropertyList propertyList)
		throws OAInterfaceException {
	propertyList.setString("id", id);
	propertyList.setString("name", name);
	PropertyListUtils.saveListToPropertyList("fieldDefine", fieldDefine, propertyList);
}




}
