/*
 * Abstract base for document field values that stamps each saved object with its kind. Subclasses
 * return 1 (common) or 2 (opinion) from getFieldValueType, and the save here writes that number
 * under the key "docFieldValue".
 */
package com.rentedex.oainterface.mobile.document.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public abstract class RentedexDocFieldValue extends DataPojo_Base {

    public static final int C_iDocFieldValueType_Common = 1;

    public static final int C_iDocFieldValueType_Opinion = 2;

    public static final String C_sFieldVlueType = "docFieldValue";

    public abstract int getFieldValueType();

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList aList) throws OAInterfaceException {
        // 重新封装的方法要注意，要填入Field Value Type。
        aList.setInt(C_sFieldVlueType, getFieldValueType());
    }

}
