/*
 * Conference summary record that bundles the summary body, its attachments and associated
 * documents with details of its conference: id, title, sponsor and creation time. The summary
 * content goes through dedicated PropertyListUtils methods that take no key from this class. The
 * two lists go through generic PropertyListUtils helpers that receive the key and, on load, the
 * element class, so each entry is rebuilt as RentedexAttachment or RentedexAssociateDocument. The
 * other fields use plain int, long and string accessors, and the sponsor is stored as a nested
 * RentedexPerson entity.
 */
package com.rentedex.oainterface.mobile.conference.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 * 会议纪要实体类
 * 
 * 
 */
public class RentedexConferenceSummary extends DataPojo_Base
{

    /**
     * Read and written only through the PropertyListUtils summary-content helpers, so its stored
     * layout is set there rather than in this class.
     */
    private RentedexContent summaryContent;
    /**
     * 纪要附件
     */
    private List<RentedexAttachment> summaryAtt;
    /**
     * Stored as an int under "summaryState"; this class gives no meaning to its values.
     */
    private int summaryState;
    /**
     * 关联文档
     */
    private List<RentedexAssociateDocument> associateDocuments;
    private long conferenceID;
    private String conferenceTitle;
    /**
     * Nested RentedexPerson entity stored under "conferenceSponsor".
     */
    private RentedexPerson conferenceSponsor;
    
    /**
     * 不能查看的类型
     */
    private int canNotViewType;
    /**
     * 会议创建时间
     */
    private String conferenceCreateTime;

    public RentedexConferenceSummary()
    {
        fTypeName = this.getClass().getName();
        fVersion = 1;
    }

    public RentedexContent getSummaryContent()
    {
        return summaryContent;
    }

    public void setSummaryContent(RentedexContent summaryContent)
    {
        this.summaryContent = summaryContent;
    }

    public List<RentedexAttachment> getSummaryAtt()
    {
        return summaryAtt;
    }

    public void setSummaryAtt(List<RentedexAttachment> summaryAtt)
    {
        this.summaryAtt = summaryAtt;
    }

    public int getSummaryState()
    {
        return summaryState;
    }

    public void setSummaryState(int summaryState)
    {
        this.summaryState = summaryState;
    }

    public List<RentedexAssociateDocument> getAssociateDocuments()
    {
        return associateDocuments;
    }

    public void setAssociateDocuments(List<RentedexAssociateDocument> associateDocuments)
    {
        this.associateDocuments = associateDocuments;
    }

    public long getConferenceID()
    {
        return conferenceID;
    }

    public void setConferenceID(long conferenceID)
    {
        this.conferenceID = conferenceID;
    }

    public String getConferenceTitle()
    {
        return conferenceTitle;
    }

    public void setConferenceTitle(String conferenceTitle)
    {
        this.conferenceTitle = conferenceTitle;
    }

    public RentedexPerson getConferenceSponsor()
    {
        return conferenceSponsor;
    }

    public void setConferenceSponsor(RentedexPerson conferenceSponsor)
    {
        this.conferenceSponsor = conferenceSponsor;
    }

    public int getCanNotViewType() {
        return canNotViewType;
    }

    public void setCanNotViewType(int canNotViewType) {
        this.canNotViewType = canNotViewType;
    }

    public String getConferenceCreateTime() {
        return conferenceCreateTime;
    }

    public void setConferenceCreateTime(String conferenceCreateTime) {
        this.conferenceCreateTime = conferenceCreateTime;
    }

    /**
     * Reads the content through its helper first, then each list with its key and element class,
     * then the scalar and entity fields. Each key here matches the one written by the save below.
     */
    protected void loadFromPropertyList_currentVersion(PropertyList dataPropertyList) throws OAInterfaceException
    {
        summaryContent = PropertyListUtils.loadSummaryContentFromPropertyList(dataPropertyList);
        // The element class tells the helper which type to build for each entry of the list.
        summaryAtt = PropertyListUtils.loadListFromPropertyList("summaryAtt", RentedexAttachment.class, dataPropertyList);
        summaryState = dataPropertyList.getInt("summaryState");
        associateDocuments = PropertyListUtils.loadListFromPropertyList("associateDocuments", RentedexAssociateDocument.class,
                dataPropertyList);
        conferenceID = dataPropertyList.getLong("conferenceID");
        conferenceTitle = dataPropertyList.getString("conferenceTitle");
        // Passing RentedexPerson.class lets the property list rebuild the sponsor as that entity
        // type.
        conferenceSponsor = dataPropertyList.getEntityData("conferenceSponsor", RentedexPerson.class);
        canNotViewType = dataPropertyList.getInt("canNotViewType");
        conferenceCreateTime = dataPropertyList.getString("conferenceCreateTime");
    }

    /**
     * Writes the fields in the same order and under the same keys the load reads, so every field
     * the load expects has been written.
     */
    protected void saveToPropertyList_currentVersion(PropertyList dataPropertyList) throws OAInterfaceException
    {
        PropertyListUtils.saveSummaryContentToPropertyList(summaryContent, dataPropertyList);
        // Lists are saved by key alone; the element type is supplied again on load.
        PropertyListUtils.saveListToPropertyList("summaryAtt", summaryAtt, dataPropertyList);
        dataPropertyList.setInt("summaryState", summaryState);
        PropertyListUtils.saveListToPropertyList("associateDocuments", associateDocuments, dataPropertyList);
        dataPropertyList.setLong("conferenceID", conferenceID);
        dataPropertyList.setString("conferenceTitle", conferenceTitle);
        dataPropertyList.setEntityData("conferenceSponsor", conferenceSponsor);
        dataPropertyList.setInt("canNotViewType", canNotViewType);
        // The creation time is kept as a string and passed through with no parsing.
        dataPropertyList.setString("conferenceCreateTime", conferenceCreateTime);
    }
}
