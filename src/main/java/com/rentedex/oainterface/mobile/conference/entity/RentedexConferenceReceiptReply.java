/*
 * Conference receipt reply that adds a numeric id and the replying person to the fields kept by
 * the base class. Loading and saving each delegate to the base class first, then read or write
 * "id" as a long and "replier" as a nested RentedexPerson entity, so both directions use the same
 * keys.
 */
package com.rentedex.oainterface.mobile.conference.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;

/**
 * Reply record that adds its own id and the replier on top of the fields kept by
 * RentedexConferenceReceiptReply_Base.
 */
public class RentedexConferenceReceiptReply extends RentedexConferenceReceiptReply_Base
{
    private long id;
    private RentedexPerson replier;
    public RentedexConferenceReceiptReply()
    {
        fTypeName = this.getClass().getName();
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
    public RentedexPerson getReplier()
    {
        return replier;
    }
    public void setReplier(RentedexPerson replier)
    {
        this.replier = replier;
    }
    /**
     * Runs the base load first, so the shared reply fields are filled before this class reads its
     * own two keys.
     */
    protected void loadFromPropertyList_currentVersion(PropertyList dataPropertyList) throws OAInterfaceException
    {
        super.loadFromPropertyList_currentVersion(dataPropertyList);
        id = dataPropertyList.getLong("id");
        replier = dataPropertyList.getEntityData("replier", RentedexPerson.class);
    }
    /**
     * Mirrors the load: base fields are written first, then "id" and "replier" under the same keys
     * the load reads back.
     */
    protected void saveToPropertyList_currentVersion(PropertyList dataPropertyList) throws OAInterfaceException
    {
        super.saveToPropertyList_currentVersion(dataPropertyList);
        dataPropertyList.setLong("id", id);
        dataPropertyList.setEntityData("replier", replier);
    }
}
