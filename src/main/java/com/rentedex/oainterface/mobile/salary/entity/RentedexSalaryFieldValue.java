/*
 * Holds one row of salary field values as a string array, read from and written back to its
 * PropertyList as it stands.
 */
package com.rentedex.oainterface.mobile.salary.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * Salary field values, saved as a string array under "fieldValueList". Nothing here checks its
 * length against a RentedexSalaryFieldDefine.
 */
public class RentedexSalaryFieldValue extends DataPojo_Base {

    /**
     * Stored by reference and returned as is by the getter, so changing an element of the returned
     * array changes this object's data.
     */
    private String[] fieldValueList; // 字段值列表
    
    public RentedexSalaryFieldValue(){
        fTypeName = this.getClass().getName();
        fVersion = 1;
    }

    public String[] getFieldValueList() {
        return fieldValueList;
    }

    public void setFieldValueList(String[] fieldValueList) {
        this.fieldValueList = fieldValueList;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        // A load overwrites the whole array with whatever getStringArray returns, including when
        // the key is absent.
        this.fieldValueList = propertyList.getStringArray("fieldValueList");
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        propertyList.setStringArray("fieldValueList", this.fieldValueList);
    }
}
