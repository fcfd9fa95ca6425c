/*
 * Pairs one chosen no-flow form data item with the repeating-table rows chosen from it. Both
 * fields start null until set, and the item constructor leaves subList null.
 */
package com.rentedex.mobile.android.model.from.entity;

import com.rentedex.apps.m1.form.vo.MNoflowFormDataItem;
import com.rentedex.mobile.android.model.common.form.entity.SubData;

import java.util.List;

/**
 * 关联表单选择结果中的一条无流程表单数据，带选中的重复表行
 */
public class FromNoflowFormDataItem {

	private MNoflowFormDataItem item;// 数据
	private List<SubData> subList;// 选中的重复表行

	public FromNoflowFormDataItem() {
	}

	public FromNoflowFormDataItem(MNoflowFormDataItem item) {
		this.item = item;
	}

	public MNoflowFormDataItem getItem() {
		return item;
	}

	public void setItem(MNoflowFormDataItem item) {
		this.item = item;
	}

	public List<SubData> getSubList() {
		return subList;
	}

	public void setSubList(List<SubData> subList) {
		this.subList = subList;
	}
}
