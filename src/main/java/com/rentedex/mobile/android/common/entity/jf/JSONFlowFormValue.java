/*
 * Serializable pair holding the stored value and the text shown for it. Both strings start out
 * null.
 */
package com.rentedex.mobile.android.common.entity.jf;

import java.io.Serializable;

/**
 * 关联表单字段的一个值：保存值与显示值
 */
public class JSONFlowFormValue implements Serializable {

	private static final long serialVersionUID = 2L;
	private String value;
	private String displayValue;

	public String getValue() {
		return value;
	}

	public void setValue(String aValue) {
		this.value = aValue;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public void setDisplayValue(String aValue) {
		this.displayValue = aValue;
	}
}
