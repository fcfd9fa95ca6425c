/*
 * Reads and writes the list-row fields of a discussion: id, title, issuer, issue date, hit and
 * reply counts, and the board it belongs to. Both directions handle RentedexListItem first and
 * then the fields here under matching keys. Issuer and board are stored as nested entity data, not
 * as flat values.
 */
package com.rentedex.oainterface.mobile.publicinfo.discussion.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexListItem;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;

/**
 * Summary row for a discussion in lists. RentedexDiscussion extends it with the full body.
 */
public class RentedexDiscussionListItem extends RentedexListItem {
    
    /**
     * getClass() makes a RentedexDiscussion instance record its own class name, not this one.
     */
    public RentedexDiscussionListItem () {
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
    }
    
    /**
     * 信息id
     */
    private long id;

    /**
     * 标题
     */
    private String title;
    
    /**
     * 发布者
     */
    private RentedexPerson issuer;
    
    /**
     * 发布日期
     */
    private String issueDate;
    
    /**
     * 点击量
     */
    private int hits;
    
    /**
     * 回复总数
     */
    private int replyCount;
    
    /**
     * 所属版块
     */
    private RentedexDiscussionType type;
    
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public RentedexPerson getIssuer() {
        return issuer;
    }
    public void setIssuer(RentedexPerson issuer) {
        this.issuer = issuer;
    }
    public String getIssueDate() {
        return issueDate;
    }
    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }
    public int getHits() {
        return hits;
    }
    public void setHits(int hits) {
        this.hits = hits;
    }
    public int getReplyCount() {
        return replyCount;
    }
    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setType(RentedexDiscussionType type) {
        this.type = type;
    }
    public RentedexDiscussionType getType() {
        return type;
    }
    
    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        // Fields of RentedexListItem are read first from the same property list.
        super.loadFromPropertyList_currentVersion(propertyList);
        // Each key read here is written under the same name by saveToPropertyList_currentVersion
        // below.
        this.id = propertyList.getLong("id");
        this.title = propertyList.getString("title");
        // The issuer is a nested entity, built as a RentedexPerson from its own sub-entry.
        this.issuer = propertyList.getEntityData("issuer", RentedexPerson.class);
        this.issueDate = propertyList.getString("issueDate");
        // Both counts are stored as given ints; nothing here derives them from other fields.
        this.hits = propertyList.getInt("hits");
        this.replyCount = propertyList.getInt("replyCount");
        // The board is read directly as RentedexDiscussionType, not through the board-code dispatch
        // in RentedexPublicInfoType.
        this.type = propertyList.getEntityData("type", RentedexDiscussionType.class);
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        // Parent first, mirroring the load order, then the row fields under the keys the loader
        // reads.
        super.saveToPropertyList_currentVersion(propertyList);
        propertyList.setLong("id", id);
        propertyList.setString("title", title);
        propertyList.setEntityData("issuer", issuer);
        propertyList.setString("issueDate", issueDate);
        propertyList.setInt("hits", hits);
        propertyList.setInt("replyCount", replyCount);
        // The board is written as a whole nested entity, not just its id.
        propertyList.setEntityData("type", type);
    }
    
}
