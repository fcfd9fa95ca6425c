/*
 * Shared part of a discussion reply, extended by RentedexDiscussionReply and
 * RentedexDiscussionReplyForHandle. It holds the reply time, the id of the discussion replied to,
 * a title, the content and an anonymity flag. Its load and save handle only these fields, and the
 * shown subclasses call them first before adding their own. The flag is stored as a string.
 */
package com.rentedex.oainterface.mobile.publicinfo.discussion.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

public abstract class RentedexDiscussionReply_Base extends DataPojo_Base {

    /**
     * 回复时间
     */
    private String replyTime;
    
    /**
     * 信息id
     */
    private long discussionID;
    
    /**
     * 标题
     */
    private String title;
    
    /**
     * 具体内容
     */
    private RentedexContent content;
    
    /**
     * 是否匿名发布 
     */
    private boolean anonymous;
    
    public RentedexDiscussionReply_Base() {
        // getClass() gives the concrete subclass name, so each subclass records its own type name.
        fTypeName = this.getClass().getName();
        fVersion = 1;
    }
    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public long getDiscussionID() {
        return discussionID;
    }

    public void setDiscussionID(long discussionID) {
        this.discussionID = discussionID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public RentedexContent getContent() {
        return content;
    }

    public void setContent(RentedexContent content) {
        this.content = content;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        // Links the reply to its discussion by id only; no discussion object is loaded.
        this.discussionID = propertyList.getLong("discussionID");
        this.title = propertyList.getString("title");
        this.content = PropertyListUtils.loadContentFromPropertyList(propertyList);
        // Boolean.valueOf(String) is true only for "true" in any letter case; a missing (null) or
        // other value loads as false. Save writes "true" or "false" back.
        this.anonymous = Boolean.valueOf(propertyList.getString("anonymous"));
        this.replyTime = propertyList.getString("replyTime");
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        propertyList.setLong("discussionID", discussionID);
        propertyList.setString("title", title);
        // Uses the helper paired with loadContentFromPropertyList, so load and save agree without
        // a key named here.
        PropertyListUtils.saveContentToPropertyList(content, propertyList);
        propertyList.setString("anonymous", String.valueOf(anonymous));
        propertyList.setString("replyTime", replyTime);
    }

}
