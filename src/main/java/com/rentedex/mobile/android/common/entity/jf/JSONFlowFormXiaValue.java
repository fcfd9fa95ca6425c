/*
 * Adds a string option id to the stored and displayed values it inherits.
 */
package com.rentedex.mobile.android.common.entity.jf;

/**
 * 下拉字段的一项：在 JSONFlowFormValue 之上带选项的 id
 */
public class JSONFlowFormXiaValue extends JSONFlowFormValue {

	private static final long serialVersionUID = 2L;
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String aValue) {
		this.id = aValue;
	}
}
