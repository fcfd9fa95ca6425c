package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * Handle-side twin of RentedexSubgrouping, with no fields beyond those of
 * RentedexOrganizationObjForHandle.
 */
public class RentedexSubgroupingForHandle extends RentedexOrganizationObjForHandle {
	public RentedexSubgroupingForHandle(){
		fTypeName = getClass().getName();
		fVersion = 1;
	}
	
	@Override
	public int getType() {
		// Must stay equal to the type code returned by RentedexSubgrouping.
		return RentedexOrganizationObjForHandle.C_iOrganizationType_Subgrouping;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException {
		super.loadFromPropertyList_currentVersion(pl);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException {
		super.saveToPropertyList_currentVersion(pl);
	}
}
