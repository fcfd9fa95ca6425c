/*
 * Offline address book team record that adds only the owning account ID to the fields inherited
 * from MOfflineOrgBase.
 */
package com.rentedex.apps.m1.organization.vo;

/**
 * 离线通讯录 集团组
 *
 */
public class MOfflineOrgTeam extends MOfflineOrgBase {

	private long accountID;

	public long getAccountID() {
		return accountID;
	}

	public void setAccountID(long accountID) {
		this.accountID = accountID;
	}
	
	

}
