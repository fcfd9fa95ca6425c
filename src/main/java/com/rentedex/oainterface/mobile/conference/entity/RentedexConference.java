/*
 * A full conference record built on the list-item summary. It adds content, attachments, people
 * lists, resources, room, type, summary, receipts and a view restriction code. Load reads every
 * key into these fields. Save writes the restriction code first and writes the detail keys only
 * when that code is 0. Both methods call super first, so the inherited summary keys share the same
 * PropertyList.
 */
package com.rentedex.oainterface.mobile.conference.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 * Rentedex conference.
 * 协同中的信息“会议”
 * 
 *
 */
public class RentedexConference extends RentedexConferenceListItem {

    /**
     * Constructor.
     */
    public RentedexConference() {
        // The inherited type name and version are set to the concrete runtime class name and 1.
        fTypeName = getClass().getName();
        fVersion = 1;
    }

    /** Content */
    private RentedexContent content;
    /**
     * Attachment entities, stored under the key "attachments" as a list.
     */
    private List<RentedexAttachment> attachments;
    
    /** Attendee */
    private List<RentedexAttendee> attendee;
    /* Leaders */
    private List<RentedexAttendee> leaders;
    /**
     * Resources, stored as a list under "resources".
     */
    private List<RentedexConferenceResource> resources;
    /** Associate Project */
    private RentedexAssociateDocument belongProject;
    /**
     * A single statistics entity stored under "statistics", not a list.
     */
    private RentedexConferenceStatistics statistics;
    /* Conference receiptMessage */
    private RentedexPageObject<RentedexConferenceReceipt> receiptMessage;
    /**
     * The conference type is one entity stored under "conferenceType".
     */
    private RentedexConferenceTypeElement conferenceType;
    /**
     * Reviewers are plain persons, so unlike attendees and leaders they carry no reply attitude.
     */
    private List<RentedexPerson> reviewers;
    private RentedexConferenceRoom room;
    private RentedexConferenceSummary conferenceSummary;
    private List<RentedexAssociateDocument> associateDocuments;
    /**
     * Serialized as the text of the boolean, not as an int or a nested object.
     */
    private boolean hasConferenceSummary;
    /**
     * A single receipt, of the same type as the entries in receiptMessage, stored under
     * "personalReceipt".
     */
    private RentedexConferenceReceipt personalReceipt;
    /**
     * 0 means every detail field is saved. Any other value makes save write only this code and the
     * inherited summary fields.
     */
    private int canNotViewType;
    
    
    public RentedexContent getContent() {
        return content;
    }
    public void setContent(RentedexContent content) {
        this.content = content;
    }
    public List<RentedexAttachment> getAttachments() {
        return attachments;
    }
    public void setAttachments(List<RentedexAttachment> attachments) {
        this.attachments = attachments;
    }
    public List<RentedexAttendee> getAttendee() {
        return attendee;
    }
    public void setAttendee(List<RentedexAttendee> attendee) {
        this.attendee = attendee;
    }
    public List<RentedexConferenceResource> getResources() {
        return resources;
    }
    public void setResources(List<RentedexConferenceResource> resources) {
        this.resources = resources;
    }
    public RentedexAssociateDocument getBelongProject() {
        return belongProject;
    }
    public void setBelongProject(RentedexAssociateDocument belongProject) {
        this.belongProject = belongProject;
    }
    public RentedexConferenceStatistics getStatistics() {
        return statistics;
    }
    public List<RentedexAttendee> getLeaders() {
        return leaders;
    }
    public void setLeaders(List<RentedexAttendee> leaders) {
        this.leaders = leaders;
    }
    public void setStatistics(RentedexConferenceStatistics statistics) {
        this.statistics = statistics;
    }
    public RentedexPageObject<RentedexConferenceReceipt> getReceiptMessage() {
        return receiptMessage;
    }
    public void setReceiptMessage(RentedexPageObject<RentedexConferenceReceipt> receiptMessage) {
        this.receiptMessage = receiptMessage;
    }
    public RentedexConferenceTypeElement getConferenceType() {
        return conferenceType;
    }
    public void setConferenceType(RentedexConferenceTypeElement conferenceType) {
        this.conferenceType = conferenceType;
    }
    public List<RentedexPerson> getReviewers() {
        return reviewers;
    }
    public void setReviewers(List<RentedexPerson> reviewers) {
        this.reviewers = reviewers;
    }
    public RentedexConferenceRoom getRoom() {
        return room;
    }
    public void setRoom(RentedexConferenceRoom room) {
        this.room = room;
    }
    public RentedexConferenceSummary getConferenceSummary() {
        return conferenceSummary;
    }
    public void setConferenceSummary(RentedexConferenceSummary conferenceSummary) {
        this.conferenceSummary = conferenceSummary;
    }
    public List<RentedexAssociateDocument> getAssociateDocuments() {
        return associateDocuments;
    }
    public void setAssociateDocuments(List<RentedexAssociateDocument> associateDocuments) {
        this.associateDocuments = associateDocuments;
    }
    public boolean isHasConferenceSummary() {
        return hasConferenceSummary;
    }
    public void setHasConferenceSummary(boolean hasConferenceSummary) {
        this.hasConferenceSummary = hasConferenceSummary;
    }
    public RentedexConferenceReceipt getPersonalReceipt() {
        return personalReceipt;
    }
    public void setPersonalReceipt(RentedexConferenceReceipt personalReceipt) {
        this.personalReceipt = personalReceipt;
    }
    public int getCanNotViewType() {
        return canNotViewType;
    }
    public void setCanNotViewType(int canNotViewType) {
        this.canNotViewType = canNotViewType;
    }
    /**
     * Load does not check canNotViewType and reads every key. For a record saved with a nonzero
     * code, the detail fields come from keys that save never wrote, so their values depend on how
     * PropertyList treats absent keys.
     */
    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException {
        super.loadFromPropertyList_currentVersion(pl);
        // Load content.
        this.content = PropertyListUtils.loadContentFromPropertyList(pl);
        // Load attachments.
        this.attachments = PropertyListUtils.loadListFromPropertyList("attachments", RentedexAttachment.class, pl);
        // Load attendee.
        this.attendee = PropertyListUtils.loadListFromPropertyList("attendee", RentedexAttendee.class,
                pl);
        // Load resources.
        this.resources = PropertyListUtils.loadListFromPropertyList("resources",
                RentedexConferenceResource.class,pl);
        // Load belong project.
        this.belongProject = pl.getEntityData("belongProject", RentedexAssociateDocument.class);
        // Load statistics.
        this.statistics = pl.getEntityData("statistics", RentedexConferenceStatistics.class);
        // Nested entities are read with their target class, so each is rebuilt as that type.
        this.conferenceType = pl.getEntityData("conferenceType", RentedexConferenceTypeElement.class);
        this.reviewers = PropertyListUtils.loadListFromPropertyList("reviewers", RentedexPerson.class,
                pl);
        this.conferenceSummary = pl.getEntityData("conferenceSummary",
                RentedexConferenceSummary.class);
        this.room = pl.getEntityData("room", RentedexConferenceRoom.class);
        // Boolean.valueOf gives true only for the text "true" (any case). null or any other string
        // gives false, matching what String.valueOf wrote in save.
        this.hasConferenceSummary = Boolean.valueOf(pl.getString("hasConferenceSummary"));
        this.associateDocuments = PropertyListUtils.loadListFromPropertyList("associateDocuments",
                RentedexAssociateDocument.class, pl);
        // Unlike the other fields, the receipt page is always constructed here, even though save
        // writes it only when non-null.
        PropertyList pList = pl.getObject("receiptMessage");
        // The page object is given RentedexConferenceReceipt.class as its element type before its
        // own load runs.
        this.receiptMessage = new RentedexPageObject<RentedexConferenceReceipt>(RentedexConferenceReceipt.class);
        this.receiptMessage.loadFromPropertyList(pList);
        this.personalReceipt = pl.getEntityData("personalReceipt", RentedexConferenceReceipt.class);
        this.canNotViewType = pl.getInt("canNotViewType");
        // Leaders are read as attendees, so each keeps its reply attitude.
        this.leaders = PropertyListUtils.loadListFromPropertyList("leaders", RentedexAttendee.class,pl);
    }

    /**
     * The code is written before the check so that load always finds it. For example, with
     * canNotViewType 3 the output holds only the summary keys and "canNotViewType"; content,
     * attachments, attendee, receipts and the rest are left out. A new instance has 0 and saves
     * everything.
     */
    @Override
    protected void saveToPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException {
        super.saveToPropertyList_currentVersion(pl);
        pl.setInt("canNotViewType", canNotViewType);
        if(canNotViewType == 0){
            // Save content
            PropertyListUtils.saveContentToPropertyList(this.content, pl);
            // Save attachments.
            PropertyListUtils.saveListToPropertyList("attachments",this.attachments, pl);
            // Save attendee.
            PropertyListUtils.saveListToPropertyList("attendee",this.attendee, pl);
            // Save resources.
            PropertyListUtils.saveListToPropertyList("resources",this.resources, pl);
            // Save belong project.
            pl.setEntityData("belongProject", this.belongProject);
            // Save statistics.
            pl.setEntityData("statistics", this.statistics);
            pl.setEntityData("conferenceType", this.conferenceType);
            PropertyListUtils.saveListToPropertyList("reviewers",this.reviewers, pl);
            pl.setEntityData("room", this.room);
            pl.setEntityData("conferenceSummary", this.conferenceSummary);
            pl.setString("hasConferenceSummary", String.valueOf(this.hasConferenceSummary));
            // When the page is null, the "receiptMessage" key is not written at all.
            if (this.receiptMessage != null) {
                PropertyList pList = this.receiptMessage.saveToPropertyList();
                pl.setObject("receiptMessage", pList);
            }
            PropertyListUtils.saveListToPropertyList("associateDocuments", this.associateDocuments, pl);
            // The personal receipt and the leaders are written inside the same restriction check
            // as the other detail fields.
            pl.setEntityData("personalReceipt", this.personalReceipt);
            PropertyListUtils.saveListToPropertyList("leaders", this.leaders, pl);
        }
        
    }
}
