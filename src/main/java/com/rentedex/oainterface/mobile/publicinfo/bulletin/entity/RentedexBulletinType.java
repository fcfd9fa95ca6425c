/*
 * Bulletin category type that adds an auditor person to the fields of RentedexPublicInfoType. Its
 * load and save call the parent first and then handle the "auditor" key as nested entity data.
 */
package com.rentedex.oainterface.mobile.publicinfo.bulletin.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.publicinfo.common.entity.RentedexPublicInfoType;

public class RentedexBulletinType extends RentedexPublicInfoType
{
    private RentedexPerson auditor;
    
    public RentedexBulletinType()
    {
        super();
        
        fTypeName = getClass().getName();
        fVersion = 1;
    }

    /**
     * Returns the bulletin board constant whatever was loaded, so every instance reports the
     * bulletin board type; the value is not read from or written to the property list here.
     */
    public int getPublicInfoBoardType()
    {
        return RentedexPublicInfoType.C_iPublicInfoBoardType_Bulletin;
    }

    public RentedexPerson getAuditor()
    {
        return auditor;
    }

    public void setAuditor(RentedexPerson auditor)
    {
        this.auditor = auditor;
    }
    
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
    {
        super.loadFromPropertyList_currentVersion(propertyList);
        
        auditor = propertyList.getEntityData("auditor", RentedexPerson.class);
    }
    
    protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
    {
        super.saveToPropertyList_currentVersion(propertyList);
        
        propertyList.setEntityData("auditor", auditor);
    }
}
