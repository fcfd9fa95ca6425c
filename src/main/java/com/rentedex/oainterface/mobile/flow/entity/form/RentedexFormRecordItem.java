/*
 * Holds one form record as a list of RentedexFieldValueItem entries plus an optional record id.
 * Save writes the list through PropertyListUtils under "fieldValueList" and the id under
 * "recordID". Load reads the list and takes recordID only when the key is present.
 * RentedexFormContent stores its master record as one of these.
 */
package com.rentedex.oainterface.mobile.flow.entity.form;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexFormRecordItem extends DataPojo_Base {

	/**
	 * Both fields have package access, so other classes in this package can read and assign them
	 * directly without the accessors.
	 */
	List<RentedexFieldValueItem> fieldValueList;
	
	//记录ID
	String recordID;
	
	public RentedexFormRecordItem()
	{
		   fTypeName = getClass().getName();   
	       fVersion = 1;   //版本号从1开始
	}
	
	public void setFieldValueList(List<RentedexFieldValueItem> fieldValueList)
	{
		this.fieldValueList = fieldValueList;
	}
	
	public List<RentedexFieldValueItem> getFieldValueList()
	{
		return this.fieldValueList;
	}
	
	public String getRecordID()
	{
		return recordID;
	}
	
	
	public void setRecordID(String recordID)
	{
		this.recordID = recordID;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		fieldValueList = PropertyListUtils.loadListFromPropertyList("fieldValueList", RentedexFieldValueItem.class, propertyList);
		// recordID is optional on load. When the key is missing the field keeps its current value,
		// which is null on a fresh instance.
		if (propertyList.hasProperty("recordID")) {
			recordID = propertyList.getString("recordID");
		}
	}

	/**
	 * recordID is written unconditionally, even when null, while load treats it as optional.
	 */
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		PropertyListUtils.saveListToPropertyList("fieldValueList", fieldValueList, propertyList);
		propertyList.setString("recordID", recordID);
	}


	
}
