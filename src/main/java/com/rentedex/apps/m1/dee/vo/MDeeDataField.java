/*
 * Pairs a field's internal name with the label shown for it; both are plain strings with no
 * checks.
 */
package com.rentedex.apps.m1.dee.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * DEE 数据的列
 */
public class MDeeDataField extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 字段名
	private String name;
	// 显示名称
	private String disPlayName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Null until set; nothing here falls back to the field name.
	 */
	public String getDisPlayName() {
		return disPlayName;
	}

	public void setDisPlayName(String disPlayName) {
		this.disPlayName = disPlayName;
	}
}
