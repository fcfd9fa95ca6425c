/*
 * Holds the ordered list of salary field names and persists it as a string array under
 * "fieldNameList".
 */
package com.rentedex.oainterface.mobile.salary.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexSalaryFieldDefine extends DataPojo_Base {

    /**
     * Kept by reference: the getter returns the stored array and the setter stores the caller's
     * array itself. Loading replaces it with the array read from the PropertyList.
     */
    private String[] fieldNameList; // 字段名称列表
    
    public RentedexSalaryFieldDefine() {
        fTypeName = this.getClass().getName();
        fVersion = 1;
    }
    

    public String[] getFieldNameList() {
        return fieldNameList;
    }

    public void setFieldNameList(String[] fieldNameList) {
        this.fieldNameList = fieldNameList;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        this.fieldNameList = propertyList.getStringArray("fieldNameList");
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        propertyList.setStringArray("fieldNameList", this.fieldNameList);
    }

}
