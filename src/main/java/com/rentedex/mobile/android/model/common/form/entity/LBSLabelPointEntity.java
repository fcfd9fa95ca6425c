/*
 * Plain bean for a map-label point: address parts, latitude and longitude, and ids that tie the
 * point to a field and a record. Each value has a getter and setter, so a JSON mapper can fill and
 * write it by property name.
 */
package com.rentedex.mobile.android.model.common.form.entity;

/**
 * 表单地图标注控件回传的位置
 */
public class LBSLabelPointEntity {

	private String lbsAddr;
	private String lbsCity;
	private String lbsContinent;
	private String lbsCountry;
	/**
	 * Latitude and longitude are primitive doubles, so a point that was never set reads as 0.0
	 * rather than null.
	 */
	private double lbsLatitude;
	private double lbsLongitude;
	private String lbsProvince;
	private String lbsStreet;
	private String lbsId;
	/**
	 * canEdit is kept as text, not a boolean, so it passes through in the form it arrived in.
	 */
	private String canEdit;
	/**
	 * With this spelling, bean-based mapping uses the key filedId, taken from getFiledId and
	 * setFiledId.
	 */
	private String filedId;
	private String miniType;
	private String recordId;
	/**
	 * Both reference form ids are primitive longs and read as 0 when absent, whereas
	 * referenceRecordId is text and stays null.
	 */
	private long referenceFormId;
	private long referenceFormMasterDataId;
	private String referenceRecordId;

	public String getLbsAddr() {
		return lbsAddr;
	}

	public void setLbsAddr(String lbsAddr) {
		this.lbsAddr = lbsAddr;
	}

	public String getLbsCity() {
		return lbsCity;
	}

	public void setLbsCity(String lbsCity) {
		this.lbsCity = lbsCity;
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

	public double getLbsLatitude() {
		return lbsLatitude;
	}

	public void setLbsLatitude(double lbsLatitude) {
		this.lbsLatitude = lbsLatitude;
	}

	public double getLbsLongitude() {
		return lbsLongitude;
	}

	public void setLbsLongitude(double lbsLongitude) {
		this.lbsLongitude = lbsLongitude;
	}

	public String getLbsProvince() {
		return lbsProvince;
	}

	public void setLbsProvince(String lbsProvince) {
		this.lbsProvince = lbsProvince;
	}

	public String getLbsStreet() {
		return lbsStreet;
	}

	public void setLbsStreet(String lbsStreet) {
		this.lbsStreet = lbsStreet;
	}

	public String getLbsId() {
		return lbsId;
	}

	public void setLbsId(String lbsId) {
		this.lbsId = lbsId;
	}

	public String getCanEdit() {
		return canEdit;
	}

	public void setCanEdit(String canEdit) {
		this.canEdit = canEdit;
	}

	public String getFiledId() {
		return filedId;
	}

	public void setFiledId(String filedId) {
		this.filedId = filedId;
	}

	public String getMiniType() {
		return miniType;
	}

	public void setMiniType(String miniType) {
		this.miniType = miniType;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public long getReferenceFormId() {
		return referenceFormId;
	}

	public void setReferenceFormId(long referenceFormId) {
		this.referenceFormId = referenceFormId;
	}

	public long getReferenceFormMasterDataId() {
		return referenceFormMasterDataId;
	}

	public void setReferenceFormMasterDataId(long referenceFormMasterDataId) {
		this.referenceFormMasterDataId = referenceFormMasterDataId;
	}

	public String getReferenceRecordId() {
		return referenceRecordId;
	}

	public void setReferenceRecordId(String referenceRecordId) {
		this.referenceRecordId = referenceRecordId;
	}
}
