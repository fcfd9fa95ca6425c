package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 描述：人员
 * 
 */
public class RentedexPersonForHandle extends RentedexOrganizationObjForHandle {

	/**
	 * Sets the type name from the runtime class and the version to 1.
	 */
	public RentedexPersonForHandle(){
		fTypeName = this.getClass().getName();
		fVersion = 1;	
	}
	
	/**
	 * Code 0, the same as RentedexPerson. Adds no fields, so load and save are those of the parent.
	 */
	@Override
	public int getType() {
		return RentedexOrganizationObjForHandle.C_iOrganizationType_Person;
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
