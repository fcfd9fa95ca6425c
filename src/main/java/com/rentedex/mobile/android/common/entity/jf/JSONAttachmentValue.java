/*
 * Holds the strings of one attachment entry. The class is package-private, so it is built by code
 * in this package such as JSONAttachmentFormResult.setValue.
 */
package com.rentedex.mobile.android.common.entity.jf;

class JSONAttachmentValue {
	
	/**
	 * The first four fields start null, while lastModify, archiveID and createDate start as empty
	 * strings.
	 */
	private String returnValue;
	private String displayValue;
	private String memberID;
	private String associateType;
	/**
	 * JSONAttachmentFormResult.setValue never sets this field, so it stays empty unless
	 * setLastModify is called.
	 */
	private String lastModify = "";
	private String archiveID = "";
	private String createDate = "";
	public String getCreateDate(){
		return createDate;
	}
	public void setCreateDate(String aValue){
		this.createDate = aValue;
	}
	public String getArchiveID(){
		return archiveID;
	}
	public void setArchiveID(String aValue){
		this.archiveID = aValue;
	}
	public String getReturnValue() {
		return returnValue;
	}
	public void setReturnValue(String aValue) {
		this.returnValue = aValue;
	}
	public String getDisplayValue() {
		return displayValue;
	}
	public void setDisplayValue(String aValue) {
		this.displayValue = aValue;
	}
	public String getMemberID() {
		return memberID;
	}
	public void setMemberID(String aValue) {
		this.memberID = aValue;
	}
	public String getAssociateType() {
		return associateType;
	}
	public void setAssociateType(String aValue) {
		this.associateType = aValue;
	}
	public String getLastModify()
	{
		return lastModify;
	}
	public void setLastModify(String lastModify)
	{
		this.lastModify = lastModify;
	}
	
}
