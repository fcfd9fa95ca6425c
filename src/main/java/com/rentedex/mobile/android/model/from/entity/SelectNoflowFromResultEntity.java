/*
 * Carries one related-form selection: an int type, plus either flow or no-flow basic information
 * and the matching list of chosen items. Nothing here ties the type to which fields are filled;
 * callers decide that.
 */
package com.rentedex.mobile.android.model.from.entity;

import com.rentedex.apps.m1.form.vo.MFlowFormBasicInfo;
import com.rentedex.apps.m1.form.vo.MNoFlowFormBasicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联表单的选择结果：选择类型（1流程、2无流程），所关联表单的基本信息和选中的数据
 */
public class SelectNoflowFromResultEntity {

	/**
	 * No default is set, so the value is 0 until setSelectType is called.
	 */
	private int selectType;// 选择类型
	private MFlowFormBasicInfo flowBaseInfo;// 流程表单基本信息
	private MNoFlowFormBasicInfo noFlowBaseInfo;// 无流程表单基本信息
	/**
	 * Both lists start empty rather than null, so callers can add to them directly. Passing null
	 * to a setter makes the matching getter return null.
	 */
	private List<FromFlowFormDataItem> flowListData = new ArrayList<FromFlowFormDataItem>();// 选中的流程表单数据
	private List<FromNoflowFormDataItem> noFlowlistData = new ArrayList<FromNoflowFormDataItem>();// 选中的无流程表单数据

	public int getSelectType() {
		return selectType;
	}

	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}

	public MFlowFormBasicInfo getFlowBaseInfo() {
		return flowBaseInfo;
	}

	public void setFlowBaseInfo(MFlowFormBasicInfo flowBaseInfo) {
		this.flowBaseInfo = flowBaseInfo;
	}

	public MNoFlowFormBasicInfo getNoFlowBaseInfo() {
		return noFlowBaseInfo;
	}

	public void setNoFlowBaseInfo(MNoFlowFormBasicInfo noFlowBaseInfo) {
		this.noFlowBaseInfo = noFlowBaseInfo;
	}

	public List<FromFlowFormDataItem> getFlowListData() {
		return flowListData;
	}

	public void setFlowListData(List<FromFlowFormDataItem> flowListData) {
		this.flowListData = flowListData;
	}

	public List<FromNoflowFormDataItem> getNoFlowlistData() {
		return noFlowlistData;
	}

	public void setNoFlowlistData(List<FromNoflowFormDataItem> noFlowlistData) {
		this.noFlowlistData = noFlowlistData;
	}
}
