/*
 * One entry of a common document field value, made of a display name, a return value, an assist
 * value and an associate type code. Load and save read and write these four fields under keys
 * equal to the field names. Because the class extends DataPojo_Base directly, no parent keys are
 * involved.
 */
package com.rentedex.oainterface.mobile.document.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexCommonDocFileldValue extends DataPojo_Base {
    
    private String displayName;
    
    private String returnValue;
    
    private String assistValue;
    
    /**
     * A plain int with no constants defined for it here, so a new object holds 0 until it is set
     * or loaded.
     */
    private int associateType;
    
    public RentedexCommonDocFileldValue() {
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(String returnValue) {
        this.returnValue = returnValue;
    }

    public String getAssistValue() {
        return assistValue;
    }

    public void setAssistValue(String assistValue) {
        this.assistValue = assistValue;
    }

    public int getAssociateType() {
        return associateType;
    }

    public void setAssociateType(int associateType) {
        this.associateType = associateType;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList aList) throws OAInterfaceException {
        displayName = aList.getString("displayName");
        returnValue = aList.getString("returnValue");
        assistValue = aList.getString("assistValue");
        // The int key is read in the same way it is written in saveToPropertyList_currentVersion,
        // which keeps the round trip intact.
        associateType = aList.getInt("associateType");
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList aList) throws OAInterfaceException {
        // Strings are written as held, so a field that was never set is passed as null to the
        // property list.
        aList.setString("displayName", displayName);
        aList.setString("returnValue", returnValue);
        aList.setString("assistValue", assistValue);
        aList.setInt("associateType", associateType);
    }

}
