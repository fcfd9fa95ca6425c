/*
 * Holds an append-text field: a length limit, the text already present and the text to add.
 * FormFieldMap keeps any other incoming JSON fields for the return trip.
 */
package com.rentedex.mobile.android.model.common.form.entity;

/**
 * 表单追加文本控件：最大长度、已有内容和追加的内容，其他字段原样回传
 */
public class AppendTextEntity extends FormFieldMap {

	private int maxLen;
	private String initValue;
	private String value;

	public int getMaxLen() {
		return maxLen;
	}

	public void setMaxLen(int maxLen) {
		this.maxLen = maxLen;
	}

	public String getInitValue() {
		return initValue;
	}

	public void setInitValue(String initValue) {
		this.initValue = initValue;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
