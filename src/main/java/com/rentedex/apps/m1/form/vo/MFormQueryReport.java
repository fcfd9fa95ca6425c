/*
 * One form query report: its id and caption, a listtype code, table data, advanced query
 * conditions and chart data. No code here picks between data and reportdata based on listtype, so
 * whoever fills this object must set the part that matches the type.
 */
package com.rentedex.apps.m1.form.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.List;

public class MFormQueryReport extends MBaseVO{
	/**
	 * The id is text, while the chart object carries its own reportID; nothing here keeps the two
	 * in step.
	 */
	private String id;
	private String caption;
	private int listtype;//0列表  1简单统计图形
	private MFormQueryReportData data;
	private List<MFormQueryReportCondition> condition;//报表高级查询
	private MFormQueryReportChart reportdata;//简单统计图形
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCaption() {
		return caption;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}
	public int getListtype() {
		return listtype;
	}
	public void setListtype(int listtype) {
		this.listtype = listtype;
	}
	public MFormQueryReportData getData() {
		return data;
	}
	public void setData(MFormQueryReportData data) {
		this.data = data;
	}
	public List<MFormQueryReportCondition> getCondition() {
		return condition;
	}
	public void setCondition(List<MFormQueryReportCondition> condition) {
		this.condition = condition;
	}
	public MFormQueryReportChart getReportdata() {
		return reportdata;
	}
	public void setReportdata(MFormQueryReportChart reportdata) {
		this.reportdata = reportdata;
	}
	
}
