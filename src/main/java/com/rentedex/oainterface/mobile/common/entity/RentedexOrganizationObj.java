/*
 * Extends the handle-side organization object with the company it belongs to, stored as a nested
 * RentedexCompany entity under "belongCompany". Load and save handle the parent's keys first and
 * then this one, so saved data holds id, name, number, orgType and belongCompany. Subclasses still
 * supply getType.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public abstract class RentedexOrganizationObj extends RentedexOrganizationObjForHandle {

    public RentedexOrganizationObj() {
        super();
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
    }

    private RentedexCompany belongCompany;

    public RentedexCompany getBelongCompany() {
        return belongCompany;
    }

    public void setBelongCompany(RentedexCompany belongCompany) {
        this.belongCompany = belongCompany;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        super.loadFromPropertyList_currentVersion(propertyList);
        // getEntityData is given RentedexCompany.class so that the nested entity is rebuilt as
        // that type.
        this.belongCompany = propertyList.getEntityData("belongCompany", RentedexCompany.class);
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        super.saveToPropertyList_currentVersion(propertyList);
        propertyList.setEntityData("belongCompany", this.belongCompany);
    }
}
