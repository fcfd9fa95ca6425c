/*
 * Chart output for a report: its ID and name, a list of MChartList entries, a list of chart names
 * and the current date as text. Every field is set and read directly, with no checks.
 */
package com.rentedex.apps.m1.form.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.report.vo.MChartList;

import java.util.List;

public class MFormQueryReportChart extends MBaseVO{
	private String reportID;
	private String reportName;
	private List<MChartList> mChartList;
	private List<String> chartNameList;
	/**
	 * Date kept as a String, so its format is whatever the setter supplies.
	 */
	private String currentDate;
	public String getReportID() {
		return reportID;
	}
	public void setReportID(String reportID) {
		this.reportID = reportID;
	}
	public String getReportName() {
		return reportName;
	}
	public void setReportName(String reportName) {
		this.reportName = reportName;
	}
	/**
	 * The accessors keep the field's m prefix, as getmChartList and setmChartList. Rename them
	 * together with the field if either changes.
	 */
	public List<MChartList> getmChartList() {
		return mChartList;
	}
	public void setmChartList(List<MChartList> mChartList) {
		this.mChartList = mChartList;
	}
	public List<String> getChartNameList() {
		return chartNameList;
	}
	public void setChartNameList(List<String> chartNameList) {
		this.chartNameList = chartNameList;
	}
	public String getCurrentDate() {
		return currentDate;
	}
	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}
	
}
