/*
 * Pairs one chosen collaboration list item with the repeating-table rows chosen from it. With the
 * no-argument constructor both fields start null, and subList stays null until setSubList is
 * called.
 */
package com.rentedex.mobile.android.model.from.entity;

import com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem;
import com.rentedex.mobile.android.model.common.form.entity.SubData;

import java.util.List;

/**
 * 关联表单选择结果中的一条流程表单数据，带选中的重复表行
 */
public class FromFlowFormDataItem {

	private MCollaborationListItem item;// 协同
	private List<SubData> subList;// 选中的重复表行

	public FromFlowFormDataItem() {
	}

	public FromFlowFormDataItem(MCollaborationListItem item) {
		this.item = item;
	}

	public MCollaborationListItem getItem() {
		return item;
	}

	public void setItem(MCollaborationListItem item) {
		this.item = item;
	}

	public List<SubData> getSubList() {
		return subList;
	}

	public void setSubList(List<SubData> subList) {
		this.subList = subList;
	}
}
