/*
 * Selectable items for one report condition, plus a default value held as text.
 */
package com.rentedex.apps.m1.form.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.ArrayList;
import java.util.List;

public class MFormQueryReportConditionDataList extends MBaseVO{
	/**
	 * Starts as an empty ArrayList, so getList returns null only after setList(null).
	 */
	private List<MFormQueryReportConditionDataListItem> list=new ArrayList<MFormQueryReportConditionDataListItem>();
	private String defaultvalue;
	
	public List<MFormQueryReportConditionDataListItem> getList() {
		return list;
	}
	public void setList(List<MFormQueryReportConditionDataListItem> list) {
		this.list = list;
	}
	public String getDefaultvalue() {
		return defaultvalue;
	}
	public void setDefaultvalue(String defaultvalue) {
		this.defaultvalue = defaultvalue;
	}
	
	
}
