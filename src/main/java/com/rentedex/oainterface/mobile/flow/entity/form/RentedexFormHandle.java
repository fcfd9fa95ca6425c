/*
 * Carries a form's data for handling as two lists: name-value pairs for the master record and
 * RentedexSubFormRecordForHandle entries for subordinate records. Both load and save go through
 * PropertyListUtils under the keys "masterRecordList" and "subordinateRecordList". There are no
 * scalar fields, so the PropertyList form of this object is just these two lists.
 */
package com.rentedex.oainterface.mobile.flow.entity.form;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexFormHandle extends DataPojo_Base {

	/**
	 * The master record is kept as flat RentedexNameValuePair entries rather than the
	 * RentedexFormRecordItem used by RentedexFormContent.
	 */
	private List<RentedexNameValuePair> masterRecordList;
	/**
	 * Elements are RentedexSubFormRecordForHandle, and load rebuilds them as that class.
	 */
	private List<RentedexSubFormRecordForHandle> subordinateRecordList;
	
	public RentedexFormHandle()
	{
		   fTypeName = getClass().getName();   
	       fVersion = 1;   //版本号从1开始
	}

	public List<RentedexNameValuePair> getMasterRecordList() {
		return masterRecordList;
	}

	public void setMasterRecordList(List<RentedexNameValuePair> masterRecordList) {
		this.masterRecordList = masterRecordList;
	}

	public List<RentedexSubFormRecordForHandle> getSubordinateRecordList() {
		return subordinateRecordList;
	}

	public void setSubordinateRecordList(List<RentedexSubFormRecordForHandle> subordinateRecordList) {
		this.subordinateRecordList = subordinateRecordList;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		
		// Same key as RentedexFormContent uses for its subordinate records, but the elements here
		// are RentedexSubFormRecordForHandle. A payload is only readable by the class that wrote it.
		masterRecordList = PropertyListUtils.loadListFromPropertyList("masterRecordList",  RentedexNameValuePair.class,  propertyList);
		subordinateRecordList = PropertyListUtils.loadListFromPropertyList("subordinateRecordList",  RentedexSubFormRecordForHandle.class,  propertyList);
		
	}

	/**
	 * Writes both lists under the keys that load reads. Renaming either key on one side only makes
	 * load miss that list.
	 */
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		
		PropertyListUtils.saveListToPropertyList("masterRecordList", masterRecordList, propertyList);
		PropertyListUtils.saveListToPropertyList("subordinateRecordList", subordinateRecordList, propertyList);
		
	}
	
	
	
}
