/*
 * Adds the quoted-reply id and an array of attachment ids to the shared reply fields. Each is
 * loaded and saved after RentedexDiscussionReply_Base has handled its own.
 */
package com.rentedex.oainterface.mobile.publicinfo.discussion.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * Reply form sent for handling. It refers to the quoted reply and to attachments by id, where
 * RentedexDiscussionReply carries full objects.
 */
public class RentedexDiscussionReplyForHandle extends RentedexDiscussionReply_Base {

    /**
     * 所引用的id
     */
    private long quoteReplyId;
    
    /**
     * 附件id集合
     */
    private long[] attIDs;
    
    
    public RentedexDiscussionReplyForHandle() {
        // Uses the class literal rather than getClass(), so a subclass instance would still record
        // this class name. It overwrites the equal value already set by the base constructor.
        fTypeName = RentedexDiscussionReplyForHandle.class.getName();
        fVersion = 1;
    }
    
    public long getQuoteReplyId() {
        return quoteReplyId;
    }

    public void setQuoteReplyId(long quoteReplyId) {
        this.quoteReplyId = quoteReplyId;
    }

    public void setAttIDs(long[] attIDs) {
        this.attIDs = attIDs;
    }

    public long[] getAttIDs() {
        return attIDs;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        super.loadFromPropertyList_currentVersion(propertyList);
        // Read after the base fields, in the same order the save method below writes them.
        attIDs = propertyList.getLongArray("attIDs");
        quoteReplyId = propertyList.getLong("quoteReplyId");
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        super.saveToPropertyList_currentVersion(propertyList);
        propertyList.setLongArray("attIDs", attIDs);
        propertyList.setLong("quoteReplyId", quoteReplyId);
    }
}
