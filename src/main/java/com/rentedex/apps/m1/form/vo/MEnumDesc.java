/*
 * Pairs an enum item's shown name with its stored string value; neither is checked and both stay
 * null until set.
 */
package com.rentedex.apps.m1.form.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 枚举项
 */
public class MEnumDesc extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 显示名称
	private String name;
	// 枚举值
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
