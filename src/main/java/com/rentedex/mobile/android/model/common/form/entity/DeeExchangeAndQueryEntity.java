/*
 * Single-field wrapper that DeeExchangeControl fills with the server's returned text before it
 * goes into a JsonEntity.
 */
package com.rentedex.mobile.android.model.common.form.entity;

/**
 * DEE数据交换/查询的结果：value为要填回表单的数据（JSON文本）
 */
public class DeeExchangeAndQueryEntity {

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
