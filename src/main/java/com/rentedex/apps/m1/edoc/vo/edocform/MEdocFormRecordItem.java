/*
 * Wraps the field values of one form detail record in a list kept by reference; it stays null
 * until setFieldValueList is called.
 */
package com.rentedex.apps.m1.edoc.vo.edocform;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.List;

/**
 * 表单明细
 * 封装表单明细
 */
public class MEdocFormRecordItem extends MBaseVO {

	List<MEdocFieldValueItem> fieldValueList;
	
	public void setFieldValueList(List<MEdocFieldValueItem> fieldValueList) {
		this.fieldValueList = fieldValueList;
	}

	public List<MEdocFieldValueItem> getFieldValueList() {
		return fieldValueList;
	}
	
	
}
