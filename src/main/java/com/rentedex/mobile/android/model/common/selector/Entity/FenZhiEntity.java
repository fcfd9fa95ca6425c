/*
 * Plain data holder that pairs a branch node's type flag and condition text with its list of
 * selectable MChooseOrg entries.
 */
package com.rentedex.mobile.android.model.common.selector.Entity;

import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;

import java.util.List;

/**
 * 分支节点的选人信息：分支条件说明和可选的人员
 */
public class FenZhiEntity {

	/** 0不显示分支开关，1分支已选中，其他为未选中 */
	private int fenZhiType;
	/** 分支条件说明 */
	private String fenzhiMessage;
	/**
	 * Null until set; no empty list is created by default.
	 */
	private List<MChooseOrg> orgList;

	public int getFenZhiType() {
		return fenZhiType;
	}

	public void setFenZhiType(int fenZhiType) {
		this.fenZhiType = fenZhiType;
	}

	public String getFenzhiMessage() {
		return fenzhiMessage;
	}

	public void setFenzhiMessage(String fenzhiMessage) {
		this.fenzhiMessage = fenzhiMessage;
	}

	public List<MChooseOrg> getOrgList() {
		return orgList;
	}

	public void setOrgList(List<MChooseOrg> orgList) {
		this.orgList = orgList;
	}
}
