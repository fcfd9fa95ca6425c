/*
 * Team entity that adds an owning account ID to the shared fields. Its getOrgType always returns
 * C_iOrgType_Team, which is 9.
 */
package com.rentedex.apps.m1.organization.vo;

/**
 * 协同组
 *
 */
public class MOrgTeam extends AbsMOrganization {
    
    private long accountID;

    public long getAccountID() {
        return accountID;
    }

    public void setAccountID(long accountID) {
        this.accountID = accountID;
    }
    
    @Override
	public int getOrgType() {
		return AbsMOrganization.C_iOrgType_Team;
	}
}
