/*
 * Document field value made of a list of RentedexCommonDocFileldValue entries that reports itself
 * as the common kind. The save calls the parent first, which writes the type code under
 * "docFieldValue", and then writes the list under "returnValueList". The load reads only the list.
 */
package com.rentedex.oainterface.mobile.document.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexCommonDocFieldValueList extends RentedexDocFieldValue {

    private List<RentedexCommonDocFileldValue> returnValueList;

    public RentedexCommonDocFieldValueList() {
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
    }
    
    public List<RentedexCommonDocFileldValue> getReturnValueList() {
        return returnValueList;
    }

    public void setReturnValueList(List<RentedexCommonDocFileldValue> returnValueList) {
        this.returnValueList = returnValueList;
    }

    /**
     * Returns 1; the parent's save writes this number under "docFieldValue".
     */
    @Override
    public int getFieldValueType() {
        return C_iDocFieldValueType_Common;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList aList) throws OAInterfaceException {
        // The element class lets the helper rebuild each entry as a RentedexCommonDocFileldValue.
        returnValueList = PropertyListUtils.loadListFromPropertyList("returnValueList",
                RentedexCommonDocFileldValue.class, aList);
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList aList) throws OAInterfaceException {
        super.saveToPropertyList_currentVersion(aList);
        PropertyListUtils.saveListToPropertyList("returnValueList", returnValueList, aList);
    }

}
