/*
 * Holds one location record as a plain data bean: a coordinate pair, an address split from
 * continent down to street, a comment, sender details, reference ids into other records and
 * attached files. It has no logic of its own. Each getter returns the stored field and each setter
 * overwrites it, so any checks or derivations belong to the code that fills or reads it.
 */
package com.rentedex.apps.lbs.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;

import java.util.Date;
import java.util.List;

public class MAttendanceListItem extends MBaseVO {
	
	/**
	 * Pinned serialization version id; if it changes, instances serialized under the old value can
	 * no longer be read back.
	 */
	private static final long serialVersionUID = -4197731041296060250L;

	/**
	 * Primitive id, so a fresh instance reports 0 rather than null until setLbsId is called.
	 */
	private long lbsId;
    
    /**
     * Stored and returned as the same mutable Date object, so changing a Date obtained from
     * getCreateDate also changes this item.
     */
    private Date createDate;

    /**
     * Longitude and latitude are primitive doubles defaulting to 0.0, so an item whose position
     * was never set reads as the point 0,0 and cannot be told apart from one really placed there.
     */
    private double lbsLongitude;

    private double lbsLatitude;

    /**
     * Kept separately from the continent-to-street fields below; nothing here builds it from them
     * or keeps it in step with them.
     */
    private String lbsAddr;
    
    private String lbsContinent;
    
    private String lbsCountry;
    
    private String lbsProvince;
    
    private String lbsCity;
    
    private String lbsTown;
    
    private String lbsStreet;
    
    private String lbsNearAddress;
    
    private String lbsAddressCode;
    
    /**
     * lbsAddressType, category and lbsType are bare ints with no range check here; any int is
     * accepted, and an unset one reads as 0.
     */
    private int lbsAddressType;
    
    private int category ;

    private String lbsComment;

    private int lbsType;
    
    /**
     * senderIds is one String while senderNames is a List, and this class never splits the ids or
     * checks that the two line up, so whoever sets them must keep their order and count
     * consistent.
     */
    private String senderIds;
    
    private List<String> senderNames;
    
    /**
     * The reference ids read 0 when never set, and referenceFieldName reads null.
     */
    private long referenceSummaryId;

	private long referenceRecordId;

	private long referenceFormId;
    private String referenceFieldName;
    private long referenceTemplateId;
    private long referenceFormMasterDataId;
    
    private List<MAttachment> attachmentList;//附属材料
 
    public int getLbsType() {
		return lbsType;
	}

	public void setLbsType(int lbsType) {
		this.lbsType = lbsType;
	}

	public String getSenderIds() {
		return senderIds;
	}

	public void setSenderIds(String senderIds) {
		this.senderIds = senderIds;
	}

	public List<String> getSenderNames() {
		return senderNames;
	}

	/**
	 * Keeps the caller's list rather than a copy, so later changes the caller makes to that list
	 * show up here too.
	 */
	public void setSenderNames(List<String> senderNames) {
		this.senderNames = senderNames;
	}

	public String getLbsComment() {
		return lbsComment;
	}

	public void setLbsComment(String lbsComment) {
		this.lbsComment = lbsComment;
	}

	public long getLbsId() {
		return lbsId;
	}

	public void setLbsId(long lbsId) {
		this.lbsId = lbsId;
	}

	public double getLbsLongitude() {
		return lbsLongitude;
	}

	public void setLbsLongitude(double lbsLongitude) {
		this.lbsLongitude = lbsLongitude;
	}

	public double getLbsLatitude() {
		return lbsLatitude;
	}

	public void setLbsLatitude(double lbsLatitude) {
		this.lbsLatitude = lbsLatitude;
	}

	public String getLbsContinent() {
		return lbsContinent;
	}

	public void setLbsContinent(String lbsContinent) {
		this.lbsContinent = lbsContinent;
	}

	public String getLbsCountry() {
		return lbsCountry;
	}

	public void setLbsCountry(String lbsCountry) {
		this.lbsCountry = lbsCountry;
	}

	public String getLbsProvince() {
		return lbsProvince;
	}

	public void setLbsProvince(String lbsProvince) {
		this.lbsProvince = lbsProvince;
	}

	public String getLbsCity() {
		return lbsCity;
	}

	public void setLbsCity(String lbsCity) {
		this.lbsCity = lbsCity;
	}
	
	public String getLbsTown() {
		return lbsTown;
	}

	public void setLbsTown(String lbsTown) {
		this.lbsTown = lbsTown;
	}

	public String getLbsStreet() {
		return lbsStreet;
	}

	public void setLbsStreet(String lbsStreet) {
		this.lbsStreet = lbsStreet;
	}

	public String getLbsNearAddress() {
		return lbsNearAddress;
	}

	public void setLbsNearAddress(String lbsNearAddress) {
		this.lbsNearAddress = lbsNearAddress;
	}

	public String getLbsAddressCode() {
		return lbsAddressCode;
	}

	public void setLbsAddressCode(String lbsAddressCode) {
		this.lbsAddressCode = lbsAddressCode;
	}

	public int getLbsAddressType() {
		return lbsAddressType;
	}

	public void setLbsAddressType(int lbsAddressType) {
		this.lbsAddressType = lbsAddressType;
	}

	public long getReferenceSummaryId() {
		return referenceSummaryId;
	}

	public void setReferenceSummaryId(long referenceSummaryId) {
		this.referenceSummaryId = referenceSummaryId;
	}

	public long getReferenceRecordId() {
		return referenceRecordId;
	}

	public void setReferenceRecordId(long referenceRecordId) {
		this.referenceRecordId = referenceRecordId;
	}

	public long getReferenceFormId() {
		return referenceFormId;
	}

	public void setReferenceFormId(long referenceFormId) {
		this.referenceFormId = referenceFormId;
	}

	public String getReferenceFieldName() {
		return referenceFieldName;
	}

	public void setReferenceFieldName(String referenceFieldName) {
		this.referenceFieldName = referenceFieldName;
	}

	public long getReferenceTemplateId() {
		return referenceTemplateId;
	}

	public void setReferenceTemplateId(long referenceTemplateId) {
		this.referenceTemplateId = referenceTemplateId;
	}

	public long getReferenceFormMasterDataId() {
		return referenceFormMasterDataId;
	}

	public void setReferenceFormMasterDataId(long referenceFormMasterDataId) {
		this.referenceFormMasterDataId = referenceFormMasterDataId;
	}

	public String getLbsAddr() {
		return lbsAddr;
	}

	public void setLbsAddr(String lbsAddr) {
		this.lbsAddr = lbsAddr;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	/**
	 * Unlike MArchive, this class does not pre-create its attachment list, so this returns null
	 * until setAttachmentList has been called.
	 */
	public List<MAttachment> getAttachmentList() {
		return attachmentList;
	}

	public void setAttachmentList(List<MAttachment> attachmentList) {
		this.attachmentList = attachmentList;
	}
	
}
