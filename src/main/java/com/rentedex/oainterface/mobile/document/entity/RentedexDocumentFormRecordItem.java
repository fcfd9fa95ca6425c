/*
 * One form record, held as a list of field-value items. The whole list is serialized under the
 * single key "fieldValueList" through PropertyListUtils, which rebuilds each element as a
 * RentedexDocumentFieldValueItem on load.
 */
package com.rentedex.oainterface.mobile.document.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexDocumentFormRecordItem extends DataPojo_Base
{

	/**
	 * Records the concrete class name and version 1 for the serializer.
	 */
	public RentedexDocumentFormRecordItem()
	{
		super();		
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}

	/**
	 * Has package-level access, so other classes in this package can reach it without the
	 * accessors.
	 */
	List<RentedexDocumentFieldValueItem>           fieldValueList;

	/**
	 * 当前版本数据载入方法
	 * 
	 * @param propertyList 属性列表对象
	 */
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException
	{
		// The key "fieldValueList" must match the save side; elements are rebuilt as
		// RentedexDocumentFieldValueItem.
		fieldValueList = PropertyListUtils.loadListFromPropertyList("fieldValueList" , RentedexDocumentFieldValueItem.class ,propertyList);
	}

	/**
	 * 当前版本数据保存方法
	 * 
	 * @param propertyList 属性列表对象
	 */
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException
	{
		// Uses the same "fieldValueList" key that the load side reads; the list is passed as-is,
		// so the helper decides what a null or empty list becomes.
		PropertyListUtils.saveListToPropertyList("fieldValueList", fieldValueList, propertyList);
	}

	public void setFieldValueList(
			List<RentedexDocumentFieldValueItem> fieldValueList)
	{
		this.fieldValueList = fieldValueList;
	}

	public List<RentedexDocumentFieldValueItem> getFieldValueList()
	{
		return fieldValueList;
	}
}
