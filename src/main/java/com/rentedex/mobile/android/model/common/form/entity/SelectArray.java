/*
 * Bean pairing one chosen master record id with its SubData rows; subData stays null until set, so
 * readers must check before iterating.
 */
package com.rentedex.mobile.android.model.common.form.entity;

import java.util.List;

/**
 * 关联表单选中的一条主表数据及其子表数据
 */
public class SelectArray {

	private String masterDataId;
	private List<SubData> subData;

	public String getMasterDataId() {
		return masterDataId;
	}

	public void setMasterDataId(String masterDataId) {
		this.masterDataId = masterDataId;
	}

	public List<SubData> getSubData() {
		return subData;
	}

	public void setSubData(List<SubData> subData) {
		this.subData = subData;
	}
}
