/*
 * Two column lists for a form query, one for display columns and one for search columns. Both
 * start null and are stored and returned by reference, with no checks.
 */
package com.rentedex.apps.m1.form.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.List;

public class MFormQueryBasicInfo extends MBaseVO{
	
	private List<MFormQueryColumnItem> viewColumnList;
	private List<MFormQueryColumnItem> searchColumnList;
	public List<MFormQueryColumnItem> getViewColumnList() {
		return viewColumnList;
	}
	public void setViewColumnList(List<MFormQueryColumnItem> viewColumnList) {
		this.viewColumnList = viewColumnList;
	}
	public List<MFormQueryColumnItem> getSearchColumnList() {
		return searchColumnList;
	}
	public void setSearchColumnList(List<MFormQueryColumnItem> searchColumnList) {
		this.searchColumnList = searchColumnList;
	}
	
	

}
