/*
 * Bean for one chosen entry of the selector field; all three values are plain text and none is
 * checked, so type may hold any string.
 */
package com.rentedex.mobile.android.model.common.form.entity;

/**
 * 表单选人控件中的一个选中项
 */
public class SelectorEntity {

	private String orgID;
	private String name;
	/** Member、Department、Account等 */
	private String type;

	public String getOrgID() {
		return orgID;
	}

	public void setOrgID(String orgID) {
		this.orgID = orgID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
