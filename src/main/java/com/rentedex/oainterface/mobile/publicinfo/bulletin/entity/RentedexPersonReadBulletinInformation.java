/*
 * One person's read record for a bulletin: the person, whether they have read it, and when, stored
 * as text. Load and save do not call super, so only the "person", "isRead" and "readTime" keys
 * pass through here.
 */
package com.rentedex.oainterface.mobile.publicinfo.bulletin.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;

public class RentedexPersonReadBulletinInformation extends DataPojo_Base
{
    private RentedexPerson person;
    private boolean isRead;
    private String readTime;
    
    public RentedexPersonReadBulletinInformation()
    {
        super();
        fTypeName = getClass().getName();
        fVersion = 1;
    }

    public RentedexPerson getPerson()
    {
        return person;
    }

    public void setPerson(RentedexPerson person)
    {
        this.person = person;
    }

    public boolean isRead()
    {
        return isRead;
    }

    public void setRead(boolean isRead)
    {
        this.isRead = isRead;
    }

    public String getReadTime()
    {
        return readTime;
    }

    public void setReadTime(String readTime)
    {
        this.readTime = readTime;
    }

    protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
    {
        person = propertyList.getEntityData("person", RentedexPerson.class);
        // Boolean.valueOf(String) is true only for "true" in any letter case, so a null or any
        // other text loads as false. Save writes "true" or "false" through String.valueOf, which
        // reads back exactly.
        isRead = Boolean.valueOf(propertyList.getString("isRead"));
        readTime = propertyList.getString("readTime");
    }
    
    protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
    {
        propertyList.setEntityData("person", person);
        propertyList.setString("isRead", String.valueOf(isRead));
        propertyList.setString("readTime", readTime);
    }
}
