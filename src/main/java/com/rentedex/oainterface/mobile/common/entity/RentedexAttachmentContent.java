/*
 * Content whose body is a single attachment file. It holds the file's id, title, suffix, byte size
 * and create and modify times. getType reports the attachment content code inherited from
 * RentedexContent. The constructor stamps the type name and version 1. The property-list overrides
 * map the six fields to keys of the same names, and save first lets the parent write its own
 * properties.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 附件正文（类型码 200）：正文是一个附件文件，字段同 RentedexAttachment
 */
public class RentedexAttachmentContent extends RentedexContent {

	private long id;
	private String title;
	private String suffix;
	private long size;
	private String createDate;
	private String modifyTime;

	public RentedexAttachmentContent() {
		// The name comes from the class literal, not getClass(), so even a subclass created
		// through this constructor records this exact class name unless it sets the name again.
		fTypeName = RentedexAttachmentContent.class.getName();
		fVersion = 1;
	}

	@Override
	public int getType() {
		// Always returns the inherited attachment constant whatever the field values are, so
		// callers can branch on the content kind before casting.
		return C_iContentType_Attachment;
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

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		// The id and size are read as longs and the other four fields as strings. A missing
		// numeric value depends on PropertyList.getLong, not on code here.
		this.id = propertyList.getLong("id");
		this.title = propertyList.getString("title");
		this.suffix = propertyList.getString("suffix");
		this.size = propertyList.getLong("size");
		this.createDate = propertyList.getString("createDate");
		this.modifyTime = propertyList.getString("modifyTime");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		// The parent's properties are written first, then the six attachment keys. Adding a field
		// needs a matching line in both load and save.
		super.saveToPropertyList_currentVersion(propertyList);
		propertyList.setLong("id", this.id);
		propertyList.setString("title", this.title);
		propertyList.setString("suffix", this.suffix);
		propertyList.setLong("size", this.size);
		propertyList.setString("createDate", this.createDate);
		propertyList.setString("modifyTime", this.modifyTime);
	}
}
