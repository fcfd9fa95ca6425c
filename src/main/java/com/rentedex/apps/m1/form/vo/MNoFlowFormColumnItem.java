/*
 * Describes one list column of a form without workflow: field name, label and input type, all
 * plain strings.
 */
package com.rentedex.apps.m1.form.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 无流程表单列表的列
 */
public class MNoFlowFormColumnItem extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 字段名
	private String name;
	// 显示名称
	private String displayName;
	// 输入类型，如 image
	private String inputType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Free text, not checked against any list of known types; null until set.
	 */
	public String getInputType() {
		return inputType;
	}

	public void setInputType(String inputType) {
		this.inputType = inputType;
	}
}
