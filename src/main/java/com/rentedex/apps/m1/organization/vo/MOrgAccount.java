/*
 * Account entity in the organization model, adding a parent ID, a group ID, a member count and a
 * short name to the shared fields. Its getOrgType always returns C_iOrgType_Account, which is 1,
 * no matter what was passed to setOrgType.
 */
package com.rentedex.apps.m1.organization.vo;

/**
 * 单位实体
 *
 */
public class MOrgAccount extends AbsMOrganization {
    //上级ID
	private long parentID;
    //集团ID
    private long groupID;
    //人员数
    private int total;
    //单位简称
    private String accountShortname;

    public String getAccountShortname() {
        return accountShortname;
    }

    public void setAccountShortname(String accountShortname) {
        this.accountShortname = accountShortname;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public long getGroupID() {
        return groupID;
    }

    public void setGroupID(long groupID) {
        this.groupID = groupID;
    }

    public long getParentID() {
        return parentID;
    }

    public void setParentID(long parentID) {
        this.parentID = parentID;
    }

	@Override
	public int getOrgType() {
		return AbsMOrganization.C_iOrgType_Account;
	}
}
