/*
 * Bean for an attachment field: a numeric kind and the list of existing items, with FormFieldMap
 * carrying any other JSON keys. value stays null until set.
 */
package com.rentedex.mobile.android.model.common.form.entity;

import java.util.List;

/**
 * 表单附件控件：附件类型和已有的附件，其他字段原样回传
 */
public class UpLoadAttEntity extends FormFieldMap {

	/** 附件类型（图片、附件、关联文档） */
	private int type;
	private List<UpLoadAttValue> value;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<UpLoadAttValue> getValue() {
		return value;
	}

	public void setValue(List<UpLoadAttValue> value) {
		this.value = value;
	}
}
