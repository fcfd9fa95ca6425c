/*
 * Plain data holder for one associated document exchanged with a CMP page. Each field has a getter
 * and setter with no checks, so unset fields stay null, 0 or false.
 */
package com.rentedex.mobile.android.model.cmp.component.local.ass.entity;

import java.util.Date;

/**
 * 服务群（CMP）页面与本地之间传递的关联文档；ID类字段用字符串传递，避免页面上丢失精度
 */
public class MAssociateDocumentForCMP {

	private String name;
	private String reference;
	private String subReference;
	private int category;
	private String identifier;
	private String mimeType;
	/**
	 * Held as a Date, unlike the string dates used in the attachment entities.
	 */
	private Date createDate;
	/**
	 * A long, so sizes above the int range fit.
	 */
	private long size;
	private String verifyCode;
	private int moduleType;
	/**
	 * reference, subReference, docID and sourceID are strings, while category, moduleType and type
	 * stay ints.
	 */
	private String docID;
	private int type;
	private String sourceID;
	/**
	 * Stays false until setOnlyShowContent is called.
	 */
	private boolean onlyShowContent;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getSubReference() {
		return subReference;
	}

	public void setSubReference(String subReference) {
		this.subReference = subReference;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public int getModuleType() {
		return moduleType;
	}

	public void setModuleType(int moduleType) {
		this.moduleType = moduleType;
	}

	public String getDocID() {
		return docID;
	}

	public void setDocID(String docID) {
		this.docID = docID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSourceID() {
		return sourceID;
	}

	public void setSourceID(String sourceID) {
		this.sourceID = sourceID;
	}

	public boolean isOnlyShowContent() {
		return onlyShowContent;
	}

	public void setOnlyShowContent(boolean onlyShowContent) {
		this.onlyShowContent = onlyShowContent;
	}
}
