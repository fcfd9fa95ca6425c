/*
 * Holds an ordered pipeline of response-value processing steps and runs it against a request
 * parameter list and a response value list. Each step is a type code in processTypeList, paired by
 * index with its settings in processParamterList. addProcess appends to both lists, and doProcess
 * walks them in insertion order. The save and load methods persist the two lists as an int array
 * and a PropertyList array.
 */
package com.rentedex.oainterface.mobile.remote.common.parameter;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

import java.util.ArrayList;

public class RentedexResponseValueProcessDefine extends DataPojo_Base {

	private static final String C_sPropertyName_ProcessParamterList = "processParamterList";
	private static final String C_sPropertyName_ProcessTypeList = "processTypeList";
	
	/**
	 * Parallel to processParamterList: entry i here selects the step kind and entry i there holds
	 * its settings, so the two lists must always be appended together.
	 */
	private ArrayList<Integer> processTypeList;
	private ArrayList<PropertyList> processParamterList;
	
	public RentedexResponseValueProcessDefine() {
		fTypeName = this.getClass().getName();
		fVersion = 1;

		processTypeList = new ArrayList<Integer>();
		processParamterList = new ArrayList<PropertyList>();
	}

	public final void addProcess(int aProcessType, PropertyList aProcessParam) {
		processTypeList.add(aProcessType);
		processParamterList.add(aProcessParam);
	}

	public final void doProcess(RentedexRequestParameterList aParameterList,
			RentedexResponseValueList aValueList) throws OAInterfaceException {
		// A fresh process object is built for each step. An unknown type code throws only when its
		// turn comes, after the earlier steps have already run on aValueList.
		for (int i = 0; i < this.processTypeList.size(); i++) {
			IResponseValueProcess process = createProcessByType(this.processTypeList.get(i));
			process.doProcess(this.processParamterList.get(i), aParameterList,
					aValueList);
		}
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		// Each loader clears its list first, so loading replaces any steps added earlier with
		// addProcess.
		utils.loadIntArray(C_sPropertyName_ProcessTypeList, this.processTypeList, propertyList);
		utils.loadPropertyListArray(C_sPropertyName_ProcessParamterList, this.processParamterList, propertyList);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		utils.saveIntArray(C_sPropertyName_ProcessTypeList, this.processTypeList, propertyList);
		utils.savePropertyListArray(C_sPropertyName_ProcessParamterList, this.processParamterList, propertyList);
	}

	private static final IResponseValueProcess createProcessByType(int aType) {
		switch (aType) {
		case IProcessType.C_iProcessType_Merge:
			return new ResponseValueProcess_Merge();

		default:
			throw new RuntimeException("unSupport ProcessType!");
		}
	}
}
