/*
 * Holds a list of name/value pairs, each naming an object definition by a numeric ID string with a
 * count string as its value. The list is written to and read from the single key "summaries"
 * through PropertyListUtils. getTotal works out a sum from it on every call rather than storing
 * one.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexSummary extends DataPojo_Base {
	private List<RentedexNameValuePair> summaries;

	public RentedexSummary(){
		fTypeName = getClass().getName();
		fVersion = 1;
	}
	
	/**
	 * 获取各个对象定义的名称以及对象下具体待办的数目
	 */
	public List<RentedexNameValuePair> getSummaries() {
		return summaries;
	}

	/**
	 * 设置各个对象定义的名称以及对象下具体待办的数目
	 */
	public void setSummaries(List<RentedexNameValuePair> summaries) {
		this.summaries = summaries;
	}

	/**
	 * 获取总的待办数目，待阅对象（ID = 1）的数目不包含在总和里面
	 */
	public int getTotal() {
		if (summaries == null)
			return 0;
		int nTotal = 0;
		// Each name and each value must parse as a decimal integer, or NumberFormatException
		// escapes. For pairs ("1","5"), ("2","3") and ("3","4"), the result is 3 + 4 = 7.
		for (RentedexNameValuePair n : summaries) {
			if (Integer.parseInt(n.getName()) != 1) { // 待阅对象
				nTotal += Integer.valueOf(n.getValue());
			}
		}
		return nTotal;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList pl)
			throws OAInterfaceException {
		summaries = PropertyListUtils.loadListFromPropertyList("summaries",
				RentedexNameValuePair.class, pl);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList pl)
			throws OAInterfaceException {
		PropertyListUtils.saveListToPropertyList("summaries", summaries, pl);
	}
}
