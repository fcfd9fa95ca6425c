/*
 * Message passed during handling that carries the role-matching descriptions and the
 * needChoosePerson flag. Both round-trip through a PropertyList, with the list going through
 * PropertyListUtils as RentedexRelativeRoleDesc elements and the flag as a string.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/** Handle时候需要传递选人时差异信息的类 */
public class RentedexRelativeRoleMessage extends DataPojo_Base {
	
	private List<RentedexRelativeRoleDesc> relativeRoleDesc;
	
	//流程分支仅有一个可选的时候(直接发送时候),是否需要显示选人界面
	private boolean needChoosePerson = true;

	
	/**
	 * needChoosePerson starts as true, but any load replaces it with the stored value.
	 */
	public RentedexRelativeRoleMessage() {
		fTypeName = this.getClass().getName();
		fVersion = 1;	
	}
	
	public List<RentedexRelativeRoleDesc> getRelativeRoleDesc() {
		return relativeRoleDesc;
	}
	public void setRelativeRoleDesc(List<RentedexRelativeRoleDesc> relativeRoleDesc) {
		this.relativeRoleDesc = relativeRoleDesc;
	}

	public boolean isNeedChoosePerson() {
		return needChoosePerson;
	}

	public void setNeedChoosePerson(boolean needChoosePerson) {
		this.needChoosePerson = needChoosePerson;
	}


	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList propertyList) throws OAInterfaceException {
		// Boolean.valueOf turns any stored text other than "true", in any case, into false, even
		// though a new object defaults to true.
		this.needChoosePerson = Boolean.valueOf(propertyList.getString("needChoosePerson"));
		// Loaded with an explicit element class, so each entry comes back as a
		// RentedexRelativeRoleDesc.
		this.relativeRoleDesc = PropertyListUtils.loadListFromPropertyList("relativeRoleDesc",RentedexRelativeRoleDesc.class,propertyList);
		

	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		propertyList.setString("needChoosePerson", String.valueOf(this.needChoosePerson));
		// Written under the same relativeRoleDesc key that load reads.
		PropertyListUtils.saveListToPropertyList("relativeRoleDesc", this.relativeRoleDesc, propertyList);
	}
}
