/*
 * Carries the records of one sub-form, together with its form ID and row ID, between a
 * PropertyList and typed fields. Loading always reads formID, rowID and recordList, but reads the
 * ID-and-state list only when its key is present. Saving writes all four keys.
 */
package com.rentedex.oainterface.mobile.flow.entity.form;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValueListPair;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexSubFormRecordForHandle extends DataPojo_Base {
	private String rowID;
	private String formID;
	/**
	 * Name-value pairs that go with the records. This can still be null after a load, because the
	 * load reads it only when its key exists.
	 */
	private List<RentedexNameValuePair> recordIDAndStateList;
	private List<RentedexNameValueListPair> recordList;

	public RentedexSubFormRecordForHandle() {
		// getClass() returns the runtime class, so a subclass instance records its own class name
		// rather than this one.
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}

	//自定义表单ID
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

	//子表单记录列表
	public List<RentedexNameValueListPair> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<RentedexNameValueListPair> recordList) {
		this.recordList = recordList;
	}
	
	//子表单记录对应Id和状态列表
	public List<RentedexNameValuePair> getRecordIDAndStateList() {
		return recordIDAndStateList;
	}

	public void setRecordIDAndStateList(List<RentedexNameValuePair> recordIDAndStateList) {
		this.recordIDAndStateList = recordIDAndStateList;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList list)throws OAInterfaceException {
		formID=list.getString("formID");
		rowID=list.getString("rowID");
		recordList=PropertyListUtils.loadListFromPropertyList("recordList", RentedexNameValueListPair.class, list);
		// The key is optional. When it is absent the field is left as it was, so a new object
		// keeps null and an object that is loaded again keeps its earlier list.
		if(list.hasProperty("recordIDAndStateList")){
			recordIDAndStateList=PropertyListUtils.loadListFromPropertyList("recordIDAndStateList", RentedexNameValuePair.class, list);
		}
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList list)throws OAInterfaceException {
		list.setString("formID", formID);
		list.setString("rowID", rowID);
		PropertyListUtils.saveListToPropertyList("recordList", recordList, list);
		// Saved without a guard, unlike the guarded read in the load method.
		PropertyListUtils.saveListToPropertyList("recordIDAndStateList", recordIDAndStateList, list);
	}

}
