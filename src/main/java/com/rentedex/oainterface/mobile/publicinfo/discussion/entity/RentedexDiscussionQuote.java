/*
 * Holds one quoted reply: the quoted content, its time, its issuer, an id, and the reply that one
 * in turn quoted. The quote field has this same type, so quotes form a chain. Loading a nested
 * quote runs this class's loader again, as deep as the stored chain goes. Saving writes the same
 * keys in a different order.
 */
package com.rentedex.oainterface.mobile.publicinfo.discussion.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexContent;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

public class RentedexDiscussionQuote extends DataPojo_Base {
    
    /**
     * getClass() lets a subclass record its own name; the version is fixed at 1.
     */
    public RentedexDiscussionQuote () {
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
    }
    /**
     * 引用的内容
     */
    private RentedexContent content;
    
    /**
     * 时间
     */
    private String issueTime;
    
    /**
     * 引用某次回复的用户
     */
    private RentedexPerson issuer;
    
    /**
     * 所引用的上次回复的信息
     */
    private RentedexDiscussionQuote quote;
    
    /**
     * id
     */
    private long id;
    
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public RentedexContent getContent() {
        return content;
    }

    public void setContent(RentedexContent content) {
        this.content = content;
    }

    public String getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }

    public RentedexPerson getIssuer() {
        return issuer;
    }

    public void setIssuer(RentedexPerson issuer) {
        this.issuer = issuer;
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
        this.id = propertyList.getLong("id");
        // The content goes through the shared content helper with no key given here; saving uses
        // the paired helper.
        this.content = PropertyListUtils.loadContentFromPropertyList(propertyList);
        this.issueTime = propertyList.getString("issueTime");
        this.issuer = propertyList.getEntityData("issuer", RentedexPerson.class);
        // Recursive step: the nested quote is built by this class's own loader, so each level
        // reads its own content, issuer and deeper quote.
        this.quote = propertyList.getEntityData("quote", RentedexDiscussionQuote.class);
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        PropertyListUtils.saveContentToPropertyList(content, propertyList);
        propertyList.setString("issueTime", issueTime);
        propertyList.setEntityData("issuer", issuer);
        propertyList.setEntityData("quote", quote);
        // Id is written last here, while the loader reads it first; both use the key "id".
        propertyList.setLong("id", id);
    }
}
