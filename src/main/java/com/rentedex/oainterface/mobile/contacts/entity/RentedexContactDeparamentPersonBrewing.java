/*
 * Gives the parent department/person entity its own type name for contact lookups, adding no
 * fields or behaviour.
 */
package com.rentedex.oainterface.mobile.contacts.entity;

import com.rentedex.oainterface.mobile.organization.entity.RentedexDeparamentPesonBrewing;

/**
 * 通讯录中按部门取到的人员或子部门，与组织模型的 RentedexDeparamentPesonBrewing 相同
 */
public class RentedexContactDeparamentPersonBrewing extends RentedexDeparamentPesonBrewing {

	public RentedexContactDeparamentPersonBrewing() {
		super();
		this.fTypeName = this.getClass().getName();
		// These lines run after the parent constructor, so the type name and version 1 set here
		// are the values that stay.
		this.fVersion = 1;
	}
}
