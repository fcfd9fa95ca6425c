/*
 * Full bulletin that extends the list-item fields with attachments, body content and associated
 * documents. Loading and saving first delegate to RentedexBulletinListItem, which delegates
 * further up, and then handle the three extra parts through PropertyListUtils helpers. Lists are
 * written under "attachments" and "associateDocuments" and read back with an element class, so the
 * class named on load must match the element type saved under that key.
 */
package com.rentedex.oainterface.mobile.publicinfo.bulletin.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexBulletin extends RentedexBulletinListItem
{
    private List<RentedexAttachment> attachments;
    private RentedexContent content;
    private List<RentedexAssociateDocument> associateDocuments;
    
    public RentedexBulletin()
    {
        super();
        
        fTypeName = getClass().getName();
        fVersion = 1;
    }
    
    public List<RentedexAttachment> getAttachments()
    {
        return attachments;
    }

    public void setAttachments(List<RentedexAttachment> attachments)
    {
        this.attachments = attachments;
    }

    public RentedexContent getContent()
    {
        return content;
    }

    public void setContent(RentedexContent content)
    {
        this.content = content;
    }

    public List<RentedexAssociateDocument> getAssociateDocuments()
    {
        return associateDocuments;
    }

    public void setAssociateDocuments(List<RentedexAssociateDocument> associateDocuments)
    {
        this.associateDocuments = associateDocuments;
    }

    /**
     * Runs after the list-item load, so by the end the ancestors' fields and this class's three
     * parts have all been filled from the same PropertyList.
     */
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
    {
        super.loadFromPropertyList_currentVersion(propertyList);
        
        attachments = PropertyListUtils.loadListFromPropertyList("attachments", RentedexAttachment.class, propertyList);
        content = PropertyListUtils.loadContentFromPropertyList(propertyList);
        associateDocuments = PropertyListUtils.loadListFromPropertyList("associateDocuments", RentedexAssociateDocument.class, propertyList);
    }
    
    protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
    {
        super.saveToPropertyList_currentVersion(propertyList);

        PropertyListUtils.saveListToPropertyList("attachments", attachments, propertyList);
        // Content goes through the same helper used by the plan reply base, so its keys are chosen
        // by PropertyListUtils rather than named in this class.
        PropertyListUtils.saveContentToPropertyList(content, propertyList);
        PropertyListUtils.saveListToPropertyList("associateDocuments", associateDocuments, propertyList);
    }
}
