/*
 * Full reply to a discussion. To the shared reply fields of RentedexDiscussionReply_Base it adds
 * the reply id, the replying person, last-modified time, full attachment objects and the quoted
 * reply. Loading and saving run the base step first, then this class's fields on the same property
 * list. The quoted reply is a RentedexDiscussionQuote, which can hold further quotes inside it.
 */
package com.rentedex.oainterface.mobile.publicinfo.discussion.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexDiscussionReply extends RentedexDiscussionReply_Base {

    /**
     * 附件
     */
    private List<RentedexAttachment> attachments;
    
    public List<RentedexAttachment> getAttachments() {
        return attachments;
    }
    public void setAttachments(List<RentedexAttachment> attachments) {
        this.attachments = attachments;
    }
    /**
     * Runs after the RentedexDiscussionReply_Base constructor, which has already set the same
     * values, since getClass() there also yields this class.
     */
    public RentedexDiscussionReply () {
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
    }
    
    /**
     * id
     */
    private long id;
    
    /**
     * 回复者
     */
    private RentedexPerson replyer;
    
    /**
     * 最后更新时间
     */
    private String lastModify;
    
    /**
     * 被引用的回复
     */
    private RentedexDiscussionQuote quote;
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public RentedexPerson getReplyer() {
        return replyer;
    }
    public void setReplyer(RentedexPerson replyer) {
        this.replyer = replyer;
    }
    public String getLastModify() {
        return lastModify;
    }
    public void setLastModify(String lastModify) {
        this.lastModify = lastModify;
    }
    public RentedexDiscussionQuote getQuote() {
        return quote;
    }
    public void setQuote(RentedexDiscussionQuote quote) {
        this.quote = quote;
    }
    
    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        // Reads the base fields first (discussion id, title, content, anonymity flag, reply time),
        // then this class's fields from the same list.
        super.loadFromPropertyList_currentVersion(propertyList);
        this.replyer = propertyList.getEntityData("replyer", RentedexPerson.class);
        this.id = propertyList.getLong("id");
        this.lastModify = propertyList.getString("lastModify");
        // Attachments arrive as full RentedexAttachment objects, where
        // RentedexDiscussionReplyForHandle carries only their ids.
        this.attachments = PropertyListUtils.loadListFromPropertyList("attachments", RentedexAttachment.class, propertyList);
        // The quote may carry further nested quotes; see RentedexDiscussionQuote.
        this.quote = propertyList.getEntityData("quote", RentedexDiscussionQuote.class);
    }
    
    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        // Same order as the load: base fields, then replyer, id, lastModify, attachments and quote
        // under matching keys.
        super.saveToPropertyList_currentVersion(propertyList);
        propertyList.setEntityData("replyer", replyer);
        propertyList.setLong("id", id);
        propertyList.setString("lastModify", lastModify);
        PropertyListUtils.saveListToPropertyList("attachments", attachments, propertyList);
        propertyList.setEntityData("quote", quote);
    }
}
