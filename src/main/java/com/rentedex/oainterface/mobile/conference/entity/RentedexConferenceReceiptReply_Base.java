/*
 * Abstract base for conference receipt replies, holding the conference and receipt ids, a time
 * string, the text content and a hidden flag. Subclasses call its load and save through super
 * before handling their own keys, so these five keys share one property list with the subclass
 * fields. Ids are stored as longs, while the hidden flag is stored as a string.
 */
package com.rentedex.oainterface.mobile.conference.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

@SuppressWarnings("serial")
public abstract class RentedexConferenceReceiptReply_Base extends DataPojo_Base
{
    private long conferenceID;
    private long receiptID;
    /**
     * Kept as the stored string, with no parsing or format check in this class.
     */
    private String time;
    private String content;
    private boolean hidden;
    public RentedexConferenceReceiptReply_Base()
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
    public long getReceiptID()
    {
        return receiptID;
    }
    public void setReceiptID(long receiptID)
    {
        this.receiptID = receiptID;
    }
    public String getTime()
    {
        return time;
    }
    public void setTime(String time)
    {
        this.time = time;
    }
    public String getContent()
    {
        return content;
    }
    public void setContent(String content)
    {
        this.content = content;
    }
    public boolean isHidden()
    {
        return hidden;
    }
    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }
    /**
     * Reads the five shared keys; a subclass must call this through super for these fields to be
     * filled.
     */
    protected void loadFromPropertyList_currentVersion(PropertyList dataPropertyList) throws OAInterfaceException
    {
        conferenceID = dataPropertyList.getLong("conferenceID");
        receiptID = dataPropertyList.getLong("receiptID");
        time = dataPropertyList.getString("time");
        content = dataPropertyList.getString("content");
        // Boolean.valueOf gives true only for "true" in any letter case, so null or other text
        // such as "yes" gives false.
        hidden = Boolean.valueOf(dataPropertyList.getString("hidden"));
    }
    protected void saveToPropertyList_currentVersion(PropertyList dataPropertyList) throws OAInterfaceException
    {
        dataPropertyList.setLong("conferenceID", conferenceID);
        dataPropertyList.setLong("receiptID", receiptID);
        dataPropertyList.setString("time", time);
        dataPropertyList.setString("content", content);
        // Written as "true" or "false", so the load above reads the same value back.
        dataPropertyList.setString("hidden", String.valueOf(hidden));
    }
}
