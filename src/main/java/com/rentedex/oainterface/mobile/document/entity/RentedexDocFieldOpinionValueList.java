/*
 * Document field value made of signature data held as a string and a list of
 * RentedexDocumentHandleOpinion entries, which reports itself as the opinion kind. The save calls
 * the parent first so that type code 2 lands under "docFieldValue", then writes "signatureData"
 * and "returnValueList". The load reads back only those two keys.
 */
package com.rentedex.oainterface.mobile.document.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexDocFieldOpinionValueList extends RentedexDocFieldValue {

    private String signatureData;
    
    private List<RentedexDocumentHandleOpinion> returnValueList;
    
    public RentedexDocFieldOpinionValueList(){
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
    }
    
    public List<RentedexDocumentHandleOpinion> getReturnValueList() {
        return returnValueList;
    }

    public void setReturnValueList(List<RentedexDocumentHandleOpinion> returnValueList) {
        this.returnValueList = returnValueList;
    }

    public String getSignatureData() {
        return signatureData;
    }

    public void setSignatureData(String signatureData) {
        this.signatureData = signatureData;
    }

    @Override
    public int getFieldValueType() {
        // Returns 2; the parent's save writes this number under "docFieldValue".
        return C_iDocFieldValueType_Opinion;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList aList) throws OAInterfaceException {
        signatureData = aList.getString("signatureData");
        returnValueList = PropertyListUtils.loadListFromPropertyList("returnValueList", RentedexDocumentHandleOpinion.class, aList);
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList aList) throws OAInterfaceException {
        // This parent call is the only place the type code is written; without it the saved list
        // would carry no "docFieldValue" key.
        super.saveToPropertyList_currentVersion(aList);
        aList.setString("signatureData", signatureData);
        PropertyListUtils.saveListToPropertyList("returnValueList", returnValueList, aList);
    }

}
