/*
 * Moves a form ID, a row ID and a list of RentedexFormRecordItem records to and from a
 * PropertyList under the keys formID, rowID and recordList. Load and save mirror each other key
 * for key, and no key is treated as optional on load.
 */
package com.rentedex.oainterface.mobile.flow.entity.form;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 * Same shape as RentedexSubFormRecordForHandle, but the records are RentedexFormRecordItem and there
 * is no ID and state list.
 */
public class RentedexSubordinateFormRecordList extends DataPojo_Base {
	private String rowID;
	private String formID;
	private List<RentedexFormRecordItem> recordList;

	public RentedexSubordinateFormRecordList() {
		// getClass() returns the runtime class, so a subclass records its own name here.
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}

	//表单ID
	public String getFormID() {
		return formID;
	}

	public void setFormID(String formID) {
		this.formID = formID;
	}

	public String getRowID() {
		return rowID;
	}

	public void setRowID(String rowID) {
		this.rowID = rowID;
	}

	public List<RentedexFormRecordItem> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<RentedexFormRecordItem> recordList) {
		this.recordList = recordList;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList list)throws OAInterfaceException {
		formID=list.getString("formID");
		rowID=list.getString("rowID");
		// The helper builds each element as RentedexFormRecordItem, and the key matches the one
		// written in the save method.
		recordList=PropertyListUtils.loadListFromPropertyList("recordList", RentedexFormRecordItem.class, list);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList list)throws OAInterfaceException {
		list.setString("formID", formID);
		list.setString("rowID", rowID);
		PropertyListUtils.saveListToPropertyList("recordList", recordList, list);

	}

}
