/*
 * A company variant built on RentedexOrganizationObjForHandle that adds no fields. It fixes its
 * type to the company code and passes loading and saving entirely to the superclass.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexCompanyForHandle extends RentedexOrganizationObjForHandle {

    public RentedexCompanyForHandle() {
        // getClass().getName() makes a subclass record its own name, unlike the class-literal form
        // used in RentedexAssociateDocument.
        fTypeName = this.getClass().getName();
        fVersion = 1;
    }

    @Override
    public int getType() {
        return RentedexOrganizationObjForHandle.C_iOrganizationType_Company;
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
