/*
 * Level entity that adds an owning account ID and a group level ID to the shared fields. Its
 * getOrgType always returns C_iOrgType_Level, which is 4.
 */
package com.rentedex.apps.m1.organization.vo;

/**
 * 职务级别
 *
 */
public class MOrgLevel extends AbsMOrganization {

    private long accountID;
    private long groupLevelID;

    public long getAccountID() {
        return accountID;
    }

    public void setAccountID(long accountID) {
        this.accountID = accountID;
    }

    public long getGroupLevelID() {
        return groupLevelID;
    }

    public void setGroupLevelID(long groupLevelID) {
        this.groupLevelID = groupLevelID;
    }

	@Override
	public int getOrgType() {
		return AbsMOrganization.C_iOrgType_Level;
	}
}
