/*
 * Holds one field's value inside a form record as ten string properties and moves them to and from
 * a PropertyList. loadFromPropertyList_currentVersion reads each property by key and
 * saveToPropertyList_currentVersion writes the same ten keys. A key renamed on only one side is
 * lost on the next round trip. The constructor sets the inherited fTypeName and fVersion before
 * either method runs.
 */
package com.rentedex.oainterface.mobile.flow.entity.form;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexFieldValueItem extends DataPojo_Base {
	private String fieldID;
	private String fieldName;
	private String displayValue;
	private String returnValue;
	private String associateType;
	private String associateID;
	private String assistID;
	private String createDate;
	private String modifyTime;
	private String archiveID;
	
	/**
	 * fTypeName comes from getClass(), so a subclass instance records its own class name rather
	 * than this one.
	 */
	public RentedexFieldValueItem()
	{
		   fTypeName = getClass().getName();   
	       // The load and save hooks below both handle the layout labelled as the current version,
	       // and that layout is version 1 here.
	       fVersion = 1;   //版本号从1开始
	}
	
	
	
	
	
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





	public String getDisplayValue() {
		return displayValue;
	}





	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}





	public String getReturnValue() {
		return returnValue;
	}


	public String getArchiveID() {
		return archiveID;
	}





	public void setArchiveID(String archiveID) {
		this.archiveID = archiveID;
	}





	public void setReturnValue(String returnValue) {
		this.returnValue = returnValue;
	}





	public String getAssociateType() {
		return associateType;
	}





	public void setAssociateType(String associateType) {
		this.associateType = associateType;
	}





	public String getAssociateID() {
		return associateID;
	}





	public void setAssociateID(String associateID) {
		this.associateID = associateID;
	}





	public String getAssistID() {
		return assistID;
	}





	public void setAssistID(String assistID) {
		this.assistID = assistID;
	}


	public String getModifyTime() {
		return modifyTime;
	}





	public void setModifyTime(String modifyTime) {
		this.modifyTime= modifyTime;
	}





	public String getCreateDate() {
		return createDate;
	}





	public void setCreateDate(String createDate) {
		this.createDate= createDate;
	}


	/**
	 * Every property is read with getString and none is guarded by hasProperty. Unlike the
	 * optional reads in RentedexFormContent, a missing key is handled only by whatever
	 * PropertyList.getString does for it.
	 */
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		
		// Each key must match its counterpart in saveToPropertyList_currentVersion character for
		// character, for example "fieldID" here and "fieldID" there.
		fieldID = propertyList.getString("fieldID");
		fieldName = propertyList.getString("fieldName");
		displayValue= propertyList.getString("displayValue");
		returnValue = propertyList.getString("returnValue");
		associateType= propertyList.getString("associateType");
		associateID= propertyList.getString("associateID");
		assistID= propertyList.getString("assistID");
		// createDate and modifyTime are kept as plain strings. No parsing or format check happens
		// on load or save, so any text passes through unchanged.
		createDate = propertyList.getString("createDate");
		modifyTime = propertyList.getString("modifyTime");
		archiveID = propertyList.getString("archiveID");
		
		
	}


	/**
	 * The keys are written in the same order as they are read on load. Each one is written
	 * unconditionally, including fields never set.
	 */
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		propertyList.setString("fieldID", fieldID);
		propertyList.setString("fieldName", fieldName);
		propertyList.setString("displayValue", displayValue);
		propertyList.setString("returnValue", returnValue);
		propertyList.setString("associateType", associateType);
		propertyList.setString("associateID", associateID);
		propertyList.setString("assistID", assistID);
		propertyList.setString("createDate", createDate);
		propertyList.setString("modifyTime", modifyTime);
		propertyList.setString("archiveID", archiveID);
		
	}


}
