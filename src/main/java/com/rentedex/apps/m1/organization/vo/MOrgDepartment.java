package com.rentedex.apps.m1.organization.vo;

/**
 * 部门
 */
public class MOrgDepartment extends AbsMOrganization {
	private static final long serialVersionUID = 1L;

	/**
	 * Always returns C_iOrgType_Department (2), whatever value setOrgType stored.
	 */
	@Override
	public int getOrgType() {
		return AbsMOrganization.C_iOrgType_Department;
	}
}
