/*
 * Abstract base for a conference receipt that holds the conference id, the receipt time, an
 * integer attitude and a text opinion, and moves them to and from a property list.
 */
package com.rentedex.oainterface.mobile.conference.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

@SuppressWarnings("serial")
public abstract class RentedexConferenceReceipt_Base extends DataPojo_Base
{
    private long conferenceID;
    private String receiptTime;
    /**
     * Stored as a plain int under "attitude"; this class gives no meaning to its values.
     */
    private int attitude;
    private String opinion;

    public RentedexConferenceReceipt_Base()
    {
        fTypeName = this.getClass().getName();
        fVersion = 1;
    }

    public long getConferenceID()
    {
        return conferenceID;
    }

    public void setConferenceID(long conferenceID)
    {
        this.conferenceID = conferenceID;
    }

    public String getReceiptTime()
    {
        return receiptTime;
    }

    public void setReceiptTime(String receiptTime)
    {
        this.receiptTime = receiptTime;
    }

    public int getAttitude()
    {
        return attitude;
    }

    public void setAttitude(int attitude)
    {
        this.attitude = attitude;
    }

    public String getOpinion()
    {
        return opinion;
    }

    public void setOpinion(String opinion)
    {
        this.opinion = opinion;
    }

    protected void loadFromPropertyList_currentVersion(PropertyList dataPropertyList) throws OAInterfaceException
    {
        conferenceID = dataPropertyList.getLong("conferenceID");
        attitude = dataPropertyList.getInt("attitude");
        opinion = dataPropertyList.getString("opinion");
        // The receipt time is optional on input: when the key is absent, the field keeps its
        // current value, which is null on a newly built object.
        if (dataPropertyList.hasProperty("receiptTime"))
        {
            receiptTime = dataPropertyList.getString("receiptTime");
        }
    }

    /**
     * Unlike the load, the save always calls setString for "receiptTime", even when the field is
     * null.
     */
    protected void saveToPropertyList_currentVersion(PropertyList dataPropertyList) throws OAInterfaceException
    {
        dataPropertyList.setLong("conferenceID", conferenceID);
        dataPropertyList.setInt("attitude", attitude);
        dataPropertyList.setString("opinion", opinion);
        dataPropertyList.setString("receiptTime", receiptTime);
    }
}
