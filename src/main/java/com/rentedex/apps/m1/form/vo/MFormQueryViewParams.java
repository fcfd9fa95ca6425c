/*
 * Parameters for opening a form query view: module type and ID, plus form, right, operation,
 * affair, summary and archive IDs, a from code and a related object ID. The IDs are Strings, so an
 * unset ID reads as null. moduleType and from are ints, so they read as 0 when unset.
 */
package com.rentedex.apps.m1.form.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

public class MFormQueryViewParams extends MBaseVO{
	
	private int moduleType;
	private String moduleID;
	private String formID;
	private String rightID;
	private String operationID;
	/**
	 * This affairID is a String, while MEdocListItem holds a long affairID, so a conversion is
	 * needed when copying between the two.
	 */
	private String affairID;
	private String summaryID;
	private String archiveID;
	/**
	 * Plain int code. No range is checked, and 0 means it was never set.
	 */
	private int from;
	private String relObjId;
	public int getModuleType() {
		return moduleType;
	}
	public void setModuleType(int moduleType) {
		this.moduleType = moduleType;
	}
	public String getModuleID() {
		return moduleID;
	}
	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}
	public String getFormID() {
		return formID;
	}
	public void setFormID(String formID) {
		this.formID = formID;
	}
	public String getRightID() {
		return rightID;
	}
	public void setRightID(String rightID) {
		this.rightID = rightID;
	}
	public String getOperationID() {
		return operationID;
	}
	public void setOperationID(String operationID) {
		this.operationID = operationID;
	}
	public String getAffairID() {
		return affairID;
	}
	public void setAffairID(String affairID) {
		this.affairID = affairID;
	}
	public String getSummaryID() {
		return summaryID;
	}
	public void setSummaryID(String summaryID) {
		this.summaryID = summaryID;
	}
	public String getArchiveID() {
		return archiveID;
	}
	public void setArchiveID(String archiveID) {
		this.archiveID = archiveID;
	}
	public int getFrom() {
		return from;
	}
	public void setFrom(int from) {
		this.from = from;
	}
	public String getRelObjId() {
		return relObjId;
	}
	public void setRelObjId(String relObjId) {
		this.relObjId = relObjId;
	}

	
	
	
}
