package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * This class has no constructor of its own. The RentedexOrganizationObj constructor sets fTypeName
 * from getClass(), so it names this class.
 */
public class RentedexOccupation extends RentedexOrganizationObj {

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
