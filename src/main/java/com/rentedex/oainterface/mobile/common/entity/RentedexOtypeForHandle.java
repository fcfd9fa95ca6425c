/*
 * Post object on the RentedexOrganizationObjForHandle side of the hierarchy rather than the
 * RentedexOrganizationObj side. It reports the same post type code as RentedexOtype and keeps no
 * state of its own. Load and save only pass the PropertyList to the parent, so its stored form is
 * the parent's.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 描述：人员岗位对象
 *
 */
public class RentedexOtypeForHandle extends RentedexOrganizationObjForHandle{
	
	/**
	 * Returns 3, matching RentedexOtype, so both forms of a post report the same type code.
	 */
	@Override
	public int getType() {
		return RentedexOrganizationObjForHandle.C_iOrganizationType_Otype;
	}
	
	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList propertyList) throws OAInterfaceException {
		super.loadFromPropertyList_currentVersion(propertyList);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		super.saveToPropertyList_currentVersion(propertyList);
	} 
}
