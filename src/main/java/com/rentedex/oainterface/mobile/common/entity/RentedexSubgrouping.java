package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * Adds no fields of its own; it reads and writes only what RentedexOrganizationObj does.
 */
public class RentedexSubgrouping extends RentedexOrganizationObj {
	@Override
	public int getType() {
		// Keep this type code equal to the one in RentedexSubgroupingForHandle.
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
