/*
 * Holds the settings for a merge step: a list of response ids and a maximum count. It reads and
 * writes them as version 1 through the DataPojo_Base property-list hooks.
 * ResponseValueProcess_Merge builds one from its parameter list and reads the ids from it.
 */
package com.rentedex.oainterface.mobile.remote.common.parameter;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

import java.util.ArrayList;

public class MergeProcessParam extends DataPojo_Base {
	private ArrayList<String> mergeIdList;
	private int maxCount;
	
	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	/**
	 * Returns the field itself, so callers add ids to it directly; there is no setter.
	 */
	public ArrayList<String> getMergeIdList() {
		return mergeIdList;
	}

	private static final String C_sPropertyName_MaxCount = "maxCount";
	private static final String C_sPropertyName_MergeIdList = "mergeIdList";

	public MergeProcessParam() {
		fTypeName = getClass().getName();
		fVersion = 1;
		mergeIdList = new ArrayList<String>();
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList aObj) throws OAInterfaceException {
		// The property names must match those used on save: mergeIdList as a string array and
		// maxCount as an int.
		utils.loadStringArray(C_sPropertyName_MergeIdList, mergeIdList, aObj);
		maxCount = aObj.getInt(C_sPropertyName_MaxCount);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList aObj) throws OAInterfaceException {
		utils.saveStringArray(C_sPropertyName_MergeIdList, mergeIdList, aObj);
		aObj.setInt(C_sPropertyName_MaxCount, maxCount);
	}

}
