/*
 * Base for offline address-book entities: ID, name, sort number and a change code saying how to
 * apply the entry.
 */
package com.rentedex.apps.m1.organization.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 离线通讯录 实体的公共信息
 */
public class MOfflineOrgBase extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// ID
	private long orgID;
	// 名称
	private String name;
	// 排序号
	private long sort_ID;
	// 更新方式：0新增 1修改 2删除
	private int handleType;

	public long getOrgID() {
		return orgID;
	}

	public void setOrgID(long orgID) {
		this.orgID = orgID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Primitive long, so an entry sent without a sort number reads as 0.
	 */
	public long getSort_ID() {
		return sort_ID;
	}

	public void setSort_ID(long sort_ID) {
		this.sort_ID = sort_ID;
	}

	/**
	 * Defaults to 0, so an entry whose code was never set reads as an addition.
	 */
	public int getHandleType() {
		return handleType;
	}

	public void setHandleType(int handleType) {
		this.handleType = handleType;
	}
}
