/*
 * Post type entity that adds a count of child entries, childrenAmount, to the shared organization
 * fields.
 */
package com.rentedex.apps.m1.organization.vo;

/**
 * 职务类型实体
 *
 */
public class MOrgPostType extends AbsMOrganization{
	//子级别个数
    private int childrenAmount;

    public int getChildrenAmount() {
        return childrenAmount;
    }

    public void setChildrenAmount(int childrenAmount) {
        this.childrenAmount = childrenAmount;
    }
	
	@Override
	public int getOrgType() {
		return AbsMOrganization.C_iOrgType_Post;
	}

}
