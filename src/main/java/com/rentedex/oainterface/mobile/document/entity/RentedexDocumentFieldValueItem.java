/*
 * One form field paired with its value, serialized to and from a PropertyList as data version 1.
 * fieldID, fieldName and associateID are stored under their own keys. The value itself is handed
 * to PropertyListUtils helpers, which read and write it in the same list as those keys rather than
 * under a named sub-key.
 */
package com.rentedex.oainterface.mobile.document.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

/**
 * 表单字段与字段值对象
 */
public class RentedexDocumentFieldValueItem extends DataPojo_Base {

	/**
	 * Records the concrete class name and version 1 for the serializer.
	 */
	public RentedexDocumentFieldValueItem() {
		super();
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}
	// 字段ID
	private String  fieldID;
	// 字段名称
	private String  fieldName;
	// 关联的对象,在字段值为显示名称时有用
	private String  associateID;
	// 字段数据值对象
	private RentedexDocFieldValue  value;

	public String getFieldID() {
		return fieldID;
	}

	public void setFieldID(String fieldID) {
		this.fieldID = fieldID;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getAssociateID() {
		return associateID;
	}

	public void setAssociateID(String associateID) {
		this.associateID = associateID;
	}

	public RentedexDocFieldValue getValue() {
		return value;
	}

	public void setValue(RentedexDocFieldValue value) {
		this.value = value;
	}

	/*
	 * (non-Javadoc)
	 * @see com.rentedex.oainterface.common.DataPojo_Base#loadFromPropertyList_currentVersion(com.rentedex.oainterface.common.PropertyList)
	 */
	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList propertyList) throws OAInterfaceException {
		fieldID = propertyList.getString("fieldID");
		fieldName = propertyList.getString("fieldName");
		associateID = propertyList.getString("associateID");
		// The value is rebuilt from the same propertyList that holds fieldID and the other keys,
		// so this helper and saveFormValueToPropertyList must agree on the keys they use and must
		// not collide with "fieldID", "fieldName" or "associateID".
		value = PropertyListUtils
				.loadFormValueFromPropertyList(propertyList);				
	}
	/*
	 * (non-Javadoc)
	 * @see com.rentedex.oainterface.common.DataPojo_Base#saveToPropertyList_currentVersion(com.rentedex.oainterface.common.PropertyList)
	 */
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		propertyList.setString("fieldID", fieldID);
		propertyList.setString("fieldName", fieldName);
		propertyList.setString("associateID", associateID);
		// Writes the value into this same list after the three string keys; the matching load call
		// reads it back from the same list.
		PropertyListUtils.saveFormValueToPropertyList(value, propertyList);		
	}	

}
