/*
 * Holds one flow form field with the same defaults as JSONFlowFormFormResult, but keeps its values
 * in an ordered list instead of a map.
 */
package com.rentedex.mobile.android.common.entity.jf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JSONFlowFormXialaResult implements Serializable {
	private static final long serialVersionUID = 2L;
	private String field;  // 字段。
	private String type = "14";
	private String assistID = "undefined";
	private List<JSONFlowFormXiaValue> value = new ArrayList<JSONFlowFormXiaValue>();
	
	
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
	
	public List<JSONFlowFormXiaValue> getValue() {
		return value;
	}
	/**
	 * Stores the key as the new value's id and appends it, so entries keep call order and a
	 * repeated key adds a second entry instead of replacing one.
	 */
	public void setValue(String aKey,String aValue,String aDisplayValue) {
		 JSONFlowFormXiaValue v = new  JSONFlowFormXiaValue();
		v.setDisplayValue(aDisplayValue);
		v.setValue(aValue);
		v.setId(aKey);
		this.value.add(v);
	}
	
}
