/*
 * Carries a list of MCommonEdocFileldValue entries as one field value; getFieldValueType returns
 * the common code whatever the list holds, even when the list is null.
 */
package com.rentedex.apps.m1.edoc.vo.edocform;

import java.util.List;

public class MCommonEdocFieldValueList extends AbsMEdocFieldValue {

	private List<MCommonEdocFileldValue> returnValueList;

	public List<MCommonEdocFileldValue> getReturnValueList() {
		return returnValueList;
	}

	public void setReturnValueList(List<MCommonEdocFileldValue> returnValueList) {
		this.returnValueList = returnValueList;
	}

	
	public int getFieldValueType() {
		return AbsMEdocFieldValue.C_iDocFieldValueType_Common;
	}
	
}
