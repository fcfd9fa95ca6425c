/*
 * Holds one common field value as a display name, a returned value, an assist string and an int
 * associate type; each setter stores its argument unchanged, and MCommonEdocFieldValueList gathers
 * these in a list.
 */
package com.rentedex.apps.m1.edoc.vo.edocform;

import com.rentedex.apps.m1.common.vo.MBaseVO;

public class MCommonEdocFileldValue extends MBaseVO {

	private String displayName;
	private String returnValue;
	private String assistValue;
	/**
	 * A primitive int, so an entry whose type was never set reads as 0.
	 */
	private int associateType;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(String returnValue) {
		this.returnValue = returnValue;
	}

	public String getAssistValue() {
		return assistValue;
	}

	public void setAssistValue(String assistValue) {
		this.assistValue = assistValue;
	}

	public int getAssociateType() {
		return associateType;
	}

	public void setAssociateType(int associateType) {
		this.associateType = associateType;
	}

}
