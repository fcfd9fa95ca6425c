/*
 * Abstract base for content entities. Each subclass supplies getType, and saving writes that code
 * under the contentType key. The codes are 100 for plain, 200 for attachment with 201 to 205 for
 * specific file kinds, 300 for form, and 400 and 401 for document content.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public abstract class RentedexContent extends DataPojo_Base {
    public static final String C_sContentType = "contentType";

    public final static int C_iContentType_Plain = 100;

    public final static int C_iContentType_Attachment = 200;

    public final static int C_iContentType_Form = 300;
    
    public final static int C_iContentType_Document_Plain = 400;
    
    public final static int C_iContentType_Document_Att = 401;
    
    public final static int C_iContentType_Attachment_word = 201;
    
    public final static int C_iContentType_Attachment_Excel = 202;
    
    public final static int C_iContentType_Attachment_PDF = 203;
    
    public final static int C_iContentType_Attachment_WPS = 204;
    
    public final static int C_iContentType_Attachment_ET = 205;
    
    public abstract int getType();
    
    public RentedexContent() {
        
    }
    
    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        // Only the type code is written here, so an overriding subclass that skips the super call
        // would save no contentType key.
        propertyList.setInt(C_sContentType, getType());
    }
}
