/*
 * One reply to a conference: an id, the replying person, attachment entities and a list of nested
 * replies, on top of the inherited receipt fields. RentedexConference holds these both as pages in
 * receiptMessage and as its single personalReceipt. Load and save each call the parent first and
 * then handle the same four keys.
 */
package com.rentedex.oainterface.mobile.conference.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 * Rentedex conference receiptMessage.
 * 协同会议之反馈
 * 
 *
 */
public class RentedexConferenceReceipt extends RentedexConferenceReceipt_Base {
    
    /**
     * Constructor.
     */
    public RentedexConferenceReceipt() {
        // The type name is set to the runtime class and the version to 1.
        fTypeName = getClass().getName();
        fVersion = 1;
    }
    
    private long id;
    /**
     * The replier is a plain person, so no reply attitude is carried for it.
     */
    private RentedexPerson replier;
    private List<RentedexAttachment> attachments;
    /**
     * The nested replies are read and written as a list under "receiptReplies".
     */
    private List<RentedexConferenceReceiptReply> receiptReplies;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<RentedexAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<RentedexAttachment> attachments) {
        this.attachments = attachments;
    }
    
    public RentedexPerson getReplier() {
        return replier;
    }

    public void setReplier(RentedexPerson replier) {
        this.replier = replier;
    }
    
    public List<RentedexConferenceReceiptReply> getReceiptReplies() {
        return receiptReplies;
    }
    public void setReceiptReplies(List<RentedexConferenceReceiptReply> receiptReplies) {
        this.receiptReplies = receiptReplies;
    }
    /**
     * The parent fields are read first; the list keys are loaded through PropertyListUtils with
     * their element class.
     */
    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException {
        super.loadFromPropertyList_currentVersion(pl);
        this.id = pl.getLong("id");
        this.replier = pl.getEntityData("replier", RentedexPerson.class);
        this.attachments = PropertyListUtils.loadListFromPropertyList("attachments", RentedexAttachment.class, pl);
        this.receiptReplies = PropertyListUtils.loadListFromPropertyList("receiptReplies",RentedexConferenceReceiptReply.class, pl);
    }

    /**
     * Written in the same key order as load reads them.
     */
    @Override
    protected void saveToPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException {
        super.saveToPropertyList_currentVersion(pl);
        pl.setLong("id", this.id);
        pl.setEntityData("replier", this.replier);
        PropertyListUtils.saveListToPropertyList("attachments", this.attachments, pl);
        PropertyListUtils.saveListToPropertyList("receiptReplies", this.receiptReplies, pl);
    }
}
