/*
 * Official document content whose body is an attachment file, holding the file's id, title,
 * suffix, size and create and modify times. getType returns the inherited document-attachment
 * constant. The constructor stamps the runtime class name and version 1. Both load and save call
 * the parent first and then handle the six file fields under keys of the same names, so a save
 * followed by a load gives the whole object back.
 */
package com.rentedex.oainterface.mobile.document.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 公文的附件正文（类型码 401）：公文单之外，正文是一个附件文件
 */
public class RentedexDocumentAttachmentContent extends RentedexDocumentContent_Base {

	private long id;
	private String title;
	private String suffix;
	private long size;
	private String createDate;
	private String modifyTime;

	public RentedexDocumentAttachmentContent() {
		// getClass() gives the runtime class, so a subclass records its own name with version 1.
		fTypeName = getClass().getName();
		fVersion = 1;
	}

	@Override
	public int getType() {
		// The code is fixed and does not depend on field values, so callers can branch on it
		// before casting.
		return C_iContentType_Document_Att;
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
	protected void loadFromPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException {
		// The parent's properties are read first, then the id and size as longs and the four other
		// fields as strings.
		super.loadFromPropertyList_currentVersion(pl);
		this.id = pl.getLong("id");
		this.title = pl.getString("title");
		this.suffix = pl.getString("suffix");
		this.size = pl.getLong("size");
		this.createDate = pl.getString("createDate");
		this.modifyTime = pl.getString("modifyTime");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException {
		// Save mirrors load in keys and order. A new field needs a line in both methods.
		super.saveToPropertyList_currentVersion(pl);
		pl.setLong("id", this.id);
		pl.setString("title", this.title);
		pl.setString("suffix", this.suffix);
		pl.setLong("size", this.size);
		pl.setString("createDate", this.createDate);
		pl.setString("modifyTime", this.modifyTime);
	}
}
