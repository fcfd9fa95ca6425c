/*
 * Pairs an account ID with a flag telling whether its offline copy needs updating.
 */
package com.rentedex.apps.m1.organization.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 离线通讯录 单位的更新状态
 */
public class MOfflineAccountUpdateStatus extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 单位ID
	private long accountID;
	// 是否需要更新
	private boolean status;

	public long getAccountID() {
		return accountID;
	}

	public void setAccountID(long accountID) {
		this.accountID = accountID;
	}

	/**
	 * Defaults to false, meaning no update, until set.
	 */
	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
