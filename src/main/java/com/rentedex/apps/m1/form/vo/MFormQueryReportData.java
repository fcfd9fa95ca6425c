/*
 * A report's table result: a vertical flag, a metadata list, a list of metadata lists, a moredata
 * int, and result rows as lists of strings. The fields are plain and unchecked.
 */
package com.rentedex.apps.m1.form.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.ArrayList;
import java.util.List;

public class MFormQueryReportData extends MBaseVO{
	private boolean vertical;
	/**
	 * Only metadata starts as an empty list. allMetadata and result start null, so callers must
	 * check them for null.
	 */
	private List<MFormQueryReportDataMetadata> metadata=new ArrayList<MFormQueryReportDataMetadata>();
	private List<List<MFormQueryReportDataMetadata>> allMetadata;
	/**
	 * An int, not a boolean, so any value passes through unchanged.
	 */
	private int moredata;
	/**
	 * Each inner list is one row of cell text. Nothing checks that row widths match the metadata.
	 */
	private List<List<String>> result;
	
	
	public List<List<String>> getResult() {
		return result;
	}
	public void setResult(List<List<String>> result) {
		this.result = result;
	}
	public int getMoredata() {
		return moredata;
	}
	public void setMoredata(int moredata) {
		this.moredata = moredata;
	}
	public boolean isVertical() {
		return vertical;
	}
	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}
	public List<List<MFormQueryReportDataMetadata>> getAllMetadata() {
		return allMetadata;
	}
	public void setAllMetadata(
			List<List<MFormQueryReportDataMetadata>> allMetadata) {
		this.allMetadata = allMetadata;
	}
	public List<MFormQueryReportDataMetadata> getMetadata() {
		return metadata;
	}
	public void setMetadata(List<MFormQueryReportDataMetadata> metadata) {
		this.metadata = metadata;
	}
	
	
	
}
