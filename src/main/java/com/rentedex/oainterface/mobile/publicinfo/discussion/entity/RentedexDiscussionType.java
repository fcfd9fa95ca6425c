/*
 * Discussion board: the shared board fields of RentedexPublicInfoType plus whether anonymous posts
 * and anonymous replies are allowed. It reports the discussion board code, which the base save
 * writes under boardType. A child entry saved from it is therefore rebuilt as a
 * RentedexDiscussionType by the base class's dispatch.
 */
package com.rentedex.oainterface.mobile.publicinfo.discussion.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.publicinfo.common.entity.RentedexPublicInfoType;

public class RentedexDiscussionType extends RentedexPublicInfoType {
    
    /**
     * 是否允许匿名发布
     */
    private boolean anonymousPost;
    
    /**
     * 是否允许匿名回复
     */
    private boolean anonymousReply;

    public boolean isAnonymousPost() {
        return anonymousPost;
    }

    public void setAnonymousPost(boolean anonymousPost) {
        this.anonymousPost = anonymousPost;
    }

    public boolean isAnonymousReply() {
        return anonymousReply;
    }

    public void setAnonymousReply(boolean anonymousReply) {
        this.anonymousReply = anonymousReply;
    }
    
    /**
     * getClass() gives the concrete class name; the version is fixed at 1.
     */
    public RentedexDiscussionType () {
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
    }

    @Override
    public int getPublicInfoBoardType() {
        // Code 2000. The base save writes it under boardType, and generatePublicInfoType maps it
        // back to RentedexDiscussionType.
        return C_iPublicInfoBoardType_Discussion;
    }
    
    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        super.loadFromPropertyList_currentVersion(propertyList);
        // Both flags are stored as strings. Boolean.valueOf gives true only for "true" in any
        // letter case, and false for null or other text.
        this.anonymousPost = Boolean.valueOf(propertyList.getString("anonymousPost"));
        this.anonymousReply = Boolean.valueOf(propertyList.getString("anonymousReply"));
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        super.saveToPropertyList_currentVersion(propertyList);
        propertyList.setString("anonymousPost", String.valueOf(anonymousPost));
        propertyList.setString("anonymousReply", String.valueOf(anonymousReply));
    }
}
