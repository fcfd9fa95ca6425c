/*
 * Holds one form item as a display string, a return string and an int data type; each setter
 * stores its argument unchanged.
 */
package com.rentedex.apps.m1.edoc.vo.edocform;

import com.rentedex.apps.m1.common.vo.MBaseVO;

public class MEdocFormItem extends MBaseVO {

	private String displayValue;
	private String returnValue;
	/**
	 * No range check is made here; an item whose type was never set reads as 0.
	 */
	private int dataType;

	public String getDisplayValue() {
		return displayValue;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}

	public String getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(String returnValue) {
		this.returnValue = returnValue;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

}
