/*
 * Full discussion post: the list-row fields of RentedexDiscussionListItem plus receivers, body
 * content, attachments, last-modified time and two anonymity flags. Loading and saving call the
 * parent first, so the row fields and this class's fields share one property list. The flags are
 * stored as the strings "true" or "false".
 */
package com.rentedex.oainterface.mobile.publicinfo.discussion.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexAttachment;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexOrganizationObj;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexDiscussion extends RentedexDiscussionListItem {
    
    /**
     * Runs after the RentedexDiscussionListItem constructor, which has already set the same
     * values, because getClass() there also yields RentedexDiscussion.
     */
    public RentedexDiscussion () {
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
    }

    /**
     * 多个接收者
     */
    private List<RentedexOrganizationObj> receivers;
    
    /**
     * 具体内容
     */
    private RentedexContent content;
    
    /**
     * 附件
     */
    private List<RentedexAttachment> attachments;
    
    /**
     * 最后更新时间
     */
    private String lastModify;
    
    /**
     * 是否匿名发布 
     */
    private boolean anonymous;
    
    /**
     * 是否允许匿名回复 
     */
    private boolean anonymousReply;
    
    public List<RentedexOrganizationObj> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<RentedexOrganizationObj> receivers) {
        this.receivers = receivers;
    }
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

    public String getLastModify() {
        return lastModify;
    }

    public void setLastModify(String lastModify) {
        this.lastModify = lastModify;
    }
    
    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }
    
    public boolean isAnonymousReply() {
        return anonymousReply;
    }

    public void setAnonymousReply(boolean anonymousReply) {
        this.anonymousReply = anonymousReply;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        // Parent row fields come first; the fields below are read from the same property list.
        super.loadFromPropertyList_currentVersion(propertyList);
        // Receivers are read with the organization-list helper but written with the generic list
        // helper in the save method.
        this.receivers = PropertyListUtils.loadOrganizationListFromPropertyList("receivers", propertyList);
        // No key is given here. The save method uses the paired saveContentToPropertyList, so load
        // and save agree on where the content lives.
        this.content = PropertyListUtils.loadContentFromPropertyList(propertyList);
        this.attachments = PropertyListUtils.loadListFromPropertyList("attachments", RentedexAttachment.class, propertyList);
        this.lastModify = propertyList.getString("lastModify");
        // Boolean.valueOf(String) is true only for "true" in any letter case, so a missing (null)
        // or other value loads as false. Save writes String.valueOf, so a round trip keeps the
        // value.
        this.anonymous = Boolean.valueOf(propertyList.getString("anonymous"));
        this.anonymousReply = Boolean.valueOf(propertyList.getString("anonymousReply"));
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        super.saveToPropertyList_currentVersion(propertyList);
        PropertyListUtils.saveListToPropertyList("receivers", receivers, propertyList);
        PropertyListUtils.saveContentToPropertyList(content, propertyList);
        PropertyListUtils.saveListToPropertyList("attachments", attachments, propertyList);
        propertyList.setString("lastModify", lastModify);
        propertyList.setString("anonymous", String.valueOf(anonymous));
        propertyList.setString("anonymousReply", String.valueOf(anonymousReply));
    }
    
}
