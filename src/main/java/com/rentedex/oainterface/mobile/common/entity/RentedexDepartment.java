/*
 * A department record that extends RentedexOrganizationObj with three int counts: direct persons,
 * persons overall and child departments. getType reports the department code. Both persistence
 * hooks run the superclass version first and then handle the counts, so the shared organization
 * fields come from RentedexOrganizationObj.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexDepartment extends RentedexOrganizationObj {
    private int personTotal;

    private int personAllTotal;

    private int childDepTotal;

    public int getPersonTotal() {
        return personTotal;
    }

    public void setPersonTotal(int personTotal) {
        this.personTotal = personTotal;
    }

    public int getPersonAllTotal() {
        return personAllTotal;
    }

    public void setPersonAllTotal(int personAllTotal) {
        this.personAllTotal = personAllTotal;
    }

    public int getChildDepTotal() {
        return childDepTotal;
    }

    public void setChildDepTotal(int childDepTotal) {
        this.childDepTotal = childDepTotal;
    }

    /**
     * 1 marks a department, matching RentedexDepartmentForHandle. Companies use 5.
     */
    @Override
    public int getType() {
        return RentedexOrganizationObjForHandle.C_iOrganizationType_Department;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        // Runs first so the shared organization fields are filled before the department counts.
        super.loadFromPropertyList_currentVersion(propertyList);
        // All three counts are read without a presence check, unlike the optional fields of
        // RentedexCompany. The read order differs from the declaration order, but each value is
        // fetched by name.
        this.personTotal = propertyList.getInt("personTotal");
        this.childDepTotal = propertyList.getInt("childDepTotal");
        this.personAllTotal = propertyList.getInt("personAllTotal");
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        // The superclass writes its fields first, then the three counts are written under the same
        // keys the loader reads.
        super.saveToPropertyList_currentVersion(propertyList);
        propertyList.setInt("personTotal", this.personTotal);
        propertyList.setInt("childDepTotal", this.childDepTotal);
        propertyList.setInt("personAllTotal", this.personAllTotal);
    }
}
