/*
 * Holds one serializable flow form field. Its type defaults to "14", its assist id to "undefined",
 * and its values are kept in a map by key.
 */
package com.rentedex.mobile.android.common.entity.jf;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;


public class JSONFlowFormFormResult implements Serializable {
	private static final long serialVersionUID = 2L;
	private String field;  // 字段。
	private String type = "14";
	private String assistID = "undefined";
	private Map<String,JSONFlowFormValue> value = new HashMap<String,JSONFlowFormValue>();
	public String getField(){
		return field;
	}
	public void setField(String aValue){
		this.field = aValue;
	}
	public String getType(){
		return type;
	}
	public void setType(String aValue){
		this.type = aValue;
	}
	public String getAssistID() {
		return assistID;
	}
	public void setAssistID(String aValue) {
		this.assistID = aValue;
	}
	
	public Map<String,JSONFlowFormValue> getValue() {
		return value;
	}
	/**
	 * Builds a JSONFlowFormValue from the value and display value and stores it under aKey, so a
	 * second call with the same key replaces the first.
	 */
	public void setValue(String aKey,String aValue,String aDisplayValue) {
		JSONFlowFormValue v = new JSONFlowFormValue();
		v.setDisplayValue(aDisplayValue);
		v.setValue(aValue);
		this.value.put(aKey,v);
	}	
}
