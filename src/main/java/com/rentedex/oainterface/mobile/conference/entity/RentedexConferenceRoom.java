/*
 * Conference room record holding the room and owner ids, name, place, description, seat count, the
 * needApp flag, and two RentedexAttachment entities stored under "imageURL" and "rules". Its load
 * and save use matching keys, with strings and numbers stored directly, the flag turned into text,
 * and the attachments stored as nested entity data.
 */
package com.rentedex.oainterface.mobile.conference.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;

/**
 * 会议室
 *
 */
public class RentedexConferenceRoom extends DataPojo_Base
{
    private long id;
    private long belongPerId;
    private long belongCompanyId;
    private String name;
    private String place;
    private String description;
    /**
     * Stored as an int under "seatNum", with no range check in this class.
     */
    private int seatNum;
    /**
     * Exchanged as text under "needApp" rather than as a native boolean.
     */
    private boolean needApp;
    /**
     * Holds a RentedexAttachment entity, stored as nested entity data rather than plain text,
     * despite the name.
     */
    private RentedexAttachment imageURL;
    /**
     * Nested attachment entity stored under "rules" and handled the same way as imageURL.
     */
    private RentedexAttachment rules;

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public long getBelongPerId()
    {
        return belongPerId;
    }

    public void setBelongPerId(long belongPerId)
    {
        this.belongPerId = belongPerId;
    }

    public long getBelongCompanyId() {
        return belongCompanyId;
    }

    public void setBelongCompanyId(long belongCompanyId) {
        this.belongCompanyId = belongCompanyId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getPlace()
    {
        return place;
    }

    public void setPlace(String place)
    {
        this.place = place;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public int getSeatNum()
    {
        return seatNum;
    }

    public void setSeatNum(int seatNum)
    {
        this.seatNum = seatNum;
    }

    /**
     * The getter uses the get prefix rather than is, so bean-style tools see a needApp property
     * read through getNeedApp.
     */
    public boolean getNeedApp()
    {
        return needApp;
    }

    public void setNeedApp(boolean needApp)
    {
        this.needApp = needApp;
    }

    public RentedexAttachment getImageURL()
    {
        return imageURL;
    }

    public void setImageURL(RentedexAttachment imageURL)
    {
        this.imageURL = imageURL;
    }

    public RentedexAttachment getRules()
    {
        return rules;
    }

    public void setRules(RentedexAttachment rules)
    {
        this.rules = rules;
    }

    /**
     * Reads each key into its field; both attachments are rebuilt as RentedexAttachment through
     * getEntityData, with the class passed explicitly.
     */
    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList dataPropertyList) throws OAInterfaceException
    {
        id = dataPropertyList.getLong("id");
        belongPerId = dataPropertyList.getLong("belongPerId");
        name = dataPropertyList.getString("name");
        place = dataPropertyList.getString("place");
        description = dataPropertyList.getString("description");
        seatNum = dataPropertyList.getInt("seatNum");
        // The text "true" in any letter case loads as true, while null or any other value, such as
        // "1", loads as false.
        needApp = Boolean.valueOf(dataPropertyList.getString("needApp"));
        imageURL = dataPropertyList.getEntityData("imageURL", RentedexAttachment.class);
        rules = dataPropertyList.getEntityData("rules", RentedexAttachment.class);
    }

    /**
     * Writes the same keys the load reads, with needApp turned into "true" or "false" and the
     * attachments stored as nested entity data.
     */
    @Override
    protected void saveToPropertyList_currentVersion(PropertyList dataPropertyList) throws OAInterfaceException
    {
        dataPropertyList.setLong("id", id);
        dataPropertyList.setLong("belongPerId", belongPerId);
        dataPropertyList.setString("name", name);
        dataPropertyList.setString("place", place);
        dataPropertyList.setString("description", description);
        dataPropertyList.setInt("seatNum", seatNum);
        dataPropertyList.setString("needApp", String.valueOf(needApp));
        dataPropertyList.setEntityData("imageURL", imageURL);
        dataPropertyList.setEntityData("rules", rules);
    }

}
