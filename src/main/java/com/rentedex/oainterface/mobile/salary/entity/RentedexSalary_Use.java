/*
 * A salary record for one user: a record id, a user id and the field values. It is persisted as
 * two long properties and a nested entity under fixed keys in one PropertyList. RentedexSalary_All
 * extends it with the field definition and reuses these load and save steps.
 */
package com.rentedex.oainterface.mobile.salary.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexSalary_Use extends DataPojo_Base {

    /**
     * Both ids default to 0 until they are set or loaded.
     */
    private long id;
    private long userID;
    private RentedexSalaryFieldValue value;
    
    public RentedexSalary_Use() {
        super();
        fTypeName = this.getClass().getName();
        fVersion = 1;
    }
    
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
    
    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public RentedexSalaryFieldValue getValue() {
        return value;
    }

    public void setValue(RentedexSalaryFieldValue value) {
        this.value = value;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        // These keys must match those written in saveToPropertyList_currentVersion.
        // RentedexSalary_All calls this first and then adds "define".
        this.id = propertyList.getLong("id");
        this.userID = propertyList.getLong("userID");
        
        // The nested values are read as their own entity object. The field stays null until it is
        // set or loaded.
        this.value = propertyList.getEntityData("value", RentedexSalaryFieldValue.class);
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        propertyList.setLong("id", this.id);
        propertyList.setLong("userID", this.userID);
        
        // The nested entity is handed to setEntityData as held, including when it is null.
        propertyList.setEntityData("value", this.value);
    }

}
