/*
 * Extends the per-user salary record with its field definition, so field names and values travel
 * together in one PropertyList.
 */
package com.rentedex.oainterface.mobile.salary.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * RentedexSalary_Use plus its field definition, saved under "define" in the same PropertyList as the
 * parent's keys.
 */
public class RentedexSalary_All extends RentedexSalary_Use {

    private RentedexSalaryFieldDefine define;

	public RentedexSalary_All() {
        super();
        // getClass() gives the runtime class in both constructors, so the type name ends up as
        // this subclass whichever constructor set it.
        fTypeName = this.getClass().getName();
        fVersion = 1;
    }

    public RentedexSalaryFieldDefine getDefine() {
        return define;
    }

    public void setDefine(RentedexSalaryFieldDefine define) {
        this.define = define;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        // The parent's keys are read first. "define" shares the same PropertyList, so it must not
        // reuse "id", "userID" or "value".
        super.loadFromPropertyList_currentVersion(propertyList);
        
        this.define = propertyList.getEntityData("define", RentedexSalaryFieldDefine.class);
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        super.saveToPropertyList_currentVersion(propertyList);
        
        propertyList.setEntityData("define", this.define);
    }
    
}
