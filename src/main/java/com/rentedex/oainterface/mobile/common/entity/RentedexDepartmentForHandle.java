/*
 * A department variant built on RentedexOrganizationObjForHandle that adds no fields. It fixes its
 * type to the department code and passes loading and saving entirely to the superclass.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexDepartmentForHandle extends RentedexOrganizationObjForHandle {

    public RentedexDepartmentForHandle() {
        // getClass().getName() records the runtime class, so a subclass would tag its data with
        // its own name.
        fTypeName = this.getClass().getName();
        fVersion = 1;
    }

    @Override
    public int getType() {
        return RentedexOrganizationObjForHandle.C_iOrganizationType_Department;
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
