/*
 * Metadata for a file attachment (title, url, suffix, size, description, dates and an existence
 * flag) that saves to and loads from a PropertyList through the DataPojo_Base hooks. Every field
 * is written and read under a fixed key. The existence flag travels as text rather than as a
 * boolean property.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexAttachment extends DataPojo_Base {
    private long id;

    private String title;

    private String url;

    private String suffix;

    private long size;

    private String desc;

    private String createDate;

    /**
     * Stored in the property list as the string form of the boolean, not as a typed value.
     */
    private boolean isExist;

    private String modifyTime;

    /**
     * Tags serialized data with this class's name and version 1 through the inherited fields.
     */
    public RentedexAttachment() {
        fTypeName = RentedexAttachment.class.getName();
        fVersion = 1;
    }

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public boolean isExist() {
        return isExist;
    }

    public void setExist(boolean isExist) {
        this.isExist = isExist;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    @Override
    protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        // Unlike RentedexAssociateDocument, every key is read without a presence check.
        this.id = propertyList.getLong("id");
        this.title = propertyList.getString("title");
        this.url = propertyList.getString("url");
        this.suffix = propertyList.getString("suffix");
        this.size = propertyList.getLong("size");
        this.desc = propertyList.getString("desc");
        this.createDate = propertyList.getString("createDate");
        // Boolean.valueOf(String) yields true only for a case-insensitive "true". So "TRUE" loads
        // as true, while null, "1" or "yes" load as false.
        this.isExist = Boolean.valueOf(propertyList.getString("isExist"))
                .booleanValue();
        this.modifyTime = propertyList.getString("modifyTime");

    }

    @Override
    protected void saveToPropertyList_currentVersion(PropertyList propertyList)
            throws OAInterfaceException {
        propertyList.setLong("id", this.id);
        propertyList.setString("title", this.title);
        propertyList.setString("url", this.url);
        propertyList.setString("suffix", this.suffix);
        propertyList.setLong("size", this.size);
        propertyList.setString("desc", this.desc);
        propertyList.setString("createDate", this.createDate);
        // String.valueOf gives "true" or "false", which the loader's Boolean.valueOf parses back
        // to the same value.
        propertyList.setString("isExist", String.valueOf(this.isExist));
        propertyList.setString("modifyTime", this.modifyTime);

    }

}
