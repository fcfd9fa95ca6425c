/*
 * Holds the flags and size of one mobile list entry and moves them to and from a PropertyList.
 * contentType, contentSize and three booleans are all of its state. Save writes each under its
 * field name and load reads each back, with the booleans carried as text rather than as native
 * values.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexListItem extends DataPojo_Base {
    /**
     * The default 100 lasts only until a load or a setContentType call, because load assigns
     * contentType with no presence check.
     */
    private int contentType = 100;

    private boolean hasAttachments;
    private boolean isNew;
    private boolean isTop;

    private long contentSize;

    public RentedexListItem() {
        super();
        this.fTypeName = this.getClass().getName();
        this.fVersion = 1;
    }

    public long getContentSize() {
        return this.contentSize;
    }

    public void setContentSize(long contentSize) {
        this.contentSize = contentSize;
    }

    public int getContentType() {
        return this.contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public boolean isHasAttachments() {
        return this.hasAttachments;
    }

    public void setHasAttachments(boolean hasAttachments) {
        this.hasAttachments = hasAttachments;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isNew() {
        return this.isNew;
    }

    public boolean isTop() {
        return this.isTop;
    }

    public void setTop(boolean isTop) {
        this.isTop = isTop;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        this.contentType = propertyList.getInt("contentType");
        // Boolean.valueOf gives true only for the text "true" in any letter case. So "TRUE" loads
        // as true, while "yes" or null loads as false.
        this.hasAttachments = Boolean.valueOf(propertyList.getString("hasAttachments")).booleanValue();
        this.isNew = Boolean.valueOf(propertyList.getString("isNew")).booleanValue();
        this.isTop = Boolean.valueOf(propertyList.getString("isTop")).booleanValue();
        this.contentSize = propertyList.getLong("contentSize");
    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        propertyList.setInt("contentType", this.contentType);
        // String.valueOf writes "true" or "false", which is exactly the text the load side turns
        // back into the same boolean.
        propertyList.setString("hasAttachments", String.valueOf(this.hasAttachments));
        propertyList.setString("isNew", String.valueOf(this.isNew));
        propertyList.setString("isTop", String.valueOf(this.isTop));
        propertyList.setLong("contentSize", this.contentSize);
    }
}
