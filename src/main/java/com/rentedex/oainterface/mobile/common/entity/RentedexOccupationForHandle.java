package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * This class shares the type code C_iOrganizationType_Occupation (4) with RentedexOccupation but has
 * no belongCompany. It adds no fields, so its stored keys are those of the parent.
 */
public class RentedexOccupationForHandle extends RentedexOrganizationObjForHandle {

    public RentedexOccupationForHandle() {
        super();
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
    }

    @Override
    public int getType() {
        return C_iOrganizationType_Occupation;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        super.loadFromPropertyList_currentVersion(propertyList);
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        super.saveToPropertyList_currentVersion(propertyList);
    }
}
