package com.rentedex.apps.m1.organization.vo;

/**
 * 岗位
 */
public class MOrgPost extends AbsMOrganization {
	private static final long serialVersionUID = 1L;
	//所属单位ID
	private long accountID;

	public long getAccountID() {
		return accountID;
	}

	public void setAccountID(long accountID) {
		this.accountID = accountID;
	}

	/**
	 * Always returns C_iOrgType_Post (7), whatever value setOrgType stored.
	 */
	@Override
	public int getOrgType() {
		return AbsMOrganization.C_iOrgType_Post;
	}
}
