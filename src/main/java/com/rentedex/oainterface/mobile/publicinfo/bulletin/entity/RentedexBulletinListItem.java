/*
 * Summary form of a bulletin for lists: id, title, issuer, issue date as text, hit count, bulletin
 * type and receivers. It extends RentedexListItem and is extended by RentedexBulletin, so its load
 * and save sit mid-chain, called by the subclass through super and calling the parent through
 * super before touching their own keys. Primitive fields use typed PropertyList accessors, while
 * issuer and type are stored as nested entity data and rebuilt with the class passed to
 * getEntityData.
 */
package com.rentedex.oainterface.mobile.publicinfo.bulletin.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexListItem;
import com.rentedex.oainterface.mobile.common.entity.RentedexOrganizationObj;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexBulletinListItem extends RentedexListItem
{
    private long id;
    private String title;
    private RentedexPerson issuer;
    private String issueDate;
    private int hits;
    private RentedexBulletinType type;
    private List<RentedexOrganizationObj> receivers;
    
    public RentedexBulletinListItem()
    {
        super();
        
        // getClass() gives the runtime class, so for a RentedexBulletin this records that
        // subclass's name, which its own constructor then sets again.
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
    
    public String getTitle()
    {
        return title;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public RentedexPerson getIssuer()
    {
        return issuer;
    }
    
    public void setIssuer(RentedexPerson issuer)
    {
        this.issuer = issuer;
    }
    
    public String getIssueDate()
    {
        return issueDate;
    }
    
    public void setIssueDate(String issueDate)
    {
        this.issueDate = issueDate;
    }
    
    public int getHits()
    {
        return hits;
    }
    
    public void setHits(int hits)
    {
        this.hits = hits;
    }

    public RentedexBulletinType getType()
    {
        return type;
    }

    public void setType(RentedexBulletinType type)
    {
        this.type = type;
    }

    public void setReceivers(List<RentedexOrganizationObj> receivers)
    {
        this.receivers = receivers;
    }

    public List<RentedexOrganizationObj> getReceivers()
    {
        return receivers;
    }

    protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
    {
        super.loadFromPropertyList_currentVersion(propertyList);

        id = propertyList.getLong("id");
        title = propertyList.getString("title");
        issuer = propertyList.getEntityData("issuer", RentedexPerson.class);
        issueDate = propertyList.getString("issueDate");
        hits = propertyList.getInt("hits");
        // The type is rebuilt as RentedexBulletinType, whose load adds the auditor on top of
        // RentedexPublicInfoType's fields.
        type = propertyList.getEntityData("type", RentedexBulletinType.class);
        
        // Receivers are loaded with the organization-specific helper, which takes no element
        // class, but are saved with the generic list helper; both sides use the key "receivers",
        // which must stay the same in each.
        receivers = PropertyListUtils.loadOrganizationListFromPropertyList("receivers", propertyList);
    }
    
    protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
    {
        super.saveToPropertyList_currentVersion(propertyList);
        
        propertyList.setLong("id", id);
        propertyList.setString("title", title);
        propertyList.setEntityData("issuer", issuer);
        propertyList.setString("issueDate", issueDate);
        propertyList.setInt("hits", hits);
        propertyList.setEntityData("type", type);
        
        PropertyListUtils.saveListToPropertyList("receivers", receivers, propertyList);
    }
}
