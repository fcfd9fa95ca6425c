/*
 * Describes one attachment form field: its field name, a display name that starts empty, an assist
 * id that starts as "undefined", and the list of attachment values it carries.
 */
package com.rentedex.mobile.android.common.entity.jf;

import java.util.ArrayList;
import java.util.List;

public class JSONAttachmentFormResult {
	
	private String field;  // 字段。
	private String displayName = "";  // 显示名称
	private String assistID = "undefined";
	 
	private List<JSONAttachmentValue> value = new ArrayList<JSONAttachmentValue>();
	 
	public String getField(){
		return field;
	}
	public void setField(String aValue){
		this.field = aValue;
	}
	public String getDisplayName(){
		return displayName;
	}
	public void setDisplayName(String aValue){
		this.displayName = aValue;
	}
	public String getAssistID() {
		return assistID;
	}
	public void setAssistID(String aValue) {
		this.assistID = aValue;
	}
	
	public List<JSONAttachmentValue> getValue() {
		return value;
	}
	/**
	 * Appends rather than replaces. Each call builds a new JSONAttachmentValue from the six
	 * strings and adds it to the end of the list, so two calls leave two entries. lastModify is
	 * not among the six strings and stays empty.
	 */
	public void setValue(String aReturnValue, String aDisplayValue, String aMemberID, String aAssociateType,String aArchiveID,String aCreateDate) {

		JSONAttachmentValue av = new JSONAttachmentValue();
		av.setAssociateType(aAssociateType);
		av.setDisplayValue(aDisplayValue);
		av.setReturnValue(aReturnValue);
		av.setMemberID(aMemberID);
		av.setArchiveID(aArchiveID);
		av.setCreateDate(aCreateDate);
		this.value.add(av);
	}
	 
}
