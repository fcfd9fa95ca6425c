/*
 * Role entity with no fields of its own. Its getOrgType returns C_iOrgType_Role, which is 8.
 */
package com.rentedex.apps.m1.organization.vo;

/**
 * 角色
 *
 */
public class MOrgRole extends AbsMOrganization {

    @Override
	public int getOrgType() {
		return AbsMOrganization.C_iOrgType_Role;
	}
}
