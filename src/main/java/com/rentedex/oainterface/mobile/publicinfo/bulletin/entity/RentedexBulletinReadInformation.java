/*
 * Read status of a bulletin, held as its id plus a list of per-department details. Save writes the
 * id and then the list under "readedDetails", and load reads them back in the same order. Neither
 * method calls super, so these two keys are all this class reads or writes.
 */
package com.rentedex.oainterface.mobile.publicinfo.bulletin.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexBulletinReadInformation extends DataPojo_Base
{
    private long id;
    private List<RentedexBulletinReadDetail> readedDetails;
    
    public RentedexBulletinReadInformation()
    {
        super();
        fTypeName = getClass().getName();
        fVersion = 1;
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }
    
    public List<RentedexBulletinReadDetail> getReadedDetails()
    {
        return readedDetails;
    }

    public void setReadedDetails(List<RentedexBulletinReadDetail> readedDetails)
    {
        this.readedDetails = readedDetails;
    }

    protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
    {
        id = propertyList.getLong("id");
        // Entries are rebuilt as RentedexBulletinReadDetail; the class passed here must match what
        // was saved under "readedDetails".
        readedDetails = PropertyListUtils.loadListFromPropertyList("readedDetails", RentedexBulletinReadDetail.class, propertyList);
    }
    
    protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
    {
        // Writes the same two keys that load reads, so a saved instance can be rebuilt into a
        // fresh object created by the no-argument constructor.
        propertyList.setLong("id", id);
        PropertyListUtils.saveListToPropertyList("readedDetails", readedDetails, propertyList);
    }
}
