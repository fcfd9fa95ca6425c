/*
 * One filter for form data: field name, value and operator, all plain strings combined by whoever
 * reads them.
 */
package com.rentedex.apps.m1.form.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 表单数据的查询条件
 */
public class MFormQueryCondition extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 字段名
	private String fieldName;
	// 查询值
	private String fieldValue;
	// 运算符，如 like
	private String operation;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	/**
	 * Not checked against a fixed operator set; any string passes through unchanged.
	 */
	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}
}
