/*
 * Organization object for a post, the type RentedexPerson keeps in its otype field. It returns the
 * post type code from the RentedexOrganizationObjForHandle constant and adds no fields. Both
 * overrides only call super, so a stored post has exactly the parent's properties.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexOtype extends RentedexOrganizationObj { 
	/**
	 * Type code 3 marks a post; RentedexOtypeForHandle returns the same code.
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
