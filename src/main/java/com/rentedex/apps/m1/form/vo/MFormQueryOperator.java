/*
 * Wraps a single operator string for one field; it is stored and returned unchanged with no
 * validation.
 */
package com.rentedex.apps.m1.form.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 字段可用的查询运算符
 */
public class MFormQueryOperator extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 运算符
	private String operator;

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}
}
