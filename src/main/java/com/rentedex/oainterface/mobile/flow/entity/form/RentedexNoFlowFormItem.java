/*
 * Represents one row of data from a form with no workflow: a form id and name, a data id, an extra
 * string and the row's values as name-value pairs. Load and save move the scalars with
 * getLong/getString and setLong/setString. The row list goes through PropertyListUtils under
 * "rowData". The keys read are the keys written.
 */
package com.rentedex.oainterface.mobile.flow.entity.form;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 * 无流程表单的一条数据
 */
public class RentedexNoFlowFormItem extends DataPojo_Base {

	/**
	 * Stored with setLong/getLong, like dataID.
	 */
	private long formID;
	private String formName;
	private long dataID;
	/**
	 * The name is used as spelled, and the same spelling is used as the PropertyList key, so both
	 * must stay in step.
	 */
	private String extendFiled;
	private List<RentedexNameValuePair> rowData;
	
	public RentedexNoFlowFormItem()
	{
		   fTypeName = getClass().getName();   
	       fVersion = 1;   //版本号从1开始
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public long getFormID() {
		return formID;
	}

	public void setFormID(long formID) {
		this.formID = formID;
	}
	
	public String getExtendFiled() {
		return extendFiled;
	}

	public void setExtendFiled(String extendFiled) {
		this.extendFiled = extendFiled;
	}
	

	public long getDataID() {
		return dataID;
	}

	public void setDataID(long dataID) {
		this.dataID = dataID;
	}

	public List<RentedexNameValuePair> getRowData() {
		return rowData;
	}

	public void setRowData(List<RentedexNameValuePair> rowData) {
		this.rowData = rowData;
	}

	/**
	 * Unlike the guarded reads in RentedexFormContent and RentedexFormRecordItem, every key here
	 * is read without a hasProperty check. A payload missing "formID" or "dataID" depends on how
	 * PropertyList.getLong handles an absent key.
	 */
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		formID = propertyList.getLong("formID");
		formName = propertyList.getString("formName");
		dataID =  propertyList.getLong("dataID");
		extendFiled = propertyList.getString("extendFiled");
		rowData = PropertyListUtils.loadListFromPropertyList("rowData", RentedexNameValuePair.class, propertyList);
	}

	/**
	 * The scalars are written first and the row list last, using the same keys that load reads.
	 */
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		propertyList.setLong("formID", formID);
		propertyList.setString("formName", formName);
		propertyList.setLong("dataID", dataID);
		propertyList.setString("extendFiled", extendFiled);
		
		// The row's values are stored as a list of name-value pairs under "rowData". Each element
		// is rebuilt as a RentedexNameValuePair on load.
		PropertyListUtils.saveListToPropertyList("rowData", rowData, propertyList);
	}
	
	
	
}
