/*
 * Value object for a report grid in a slimmer shape than MReportGrid. It has no save id, footer
 * grid, chart parameter string or filter fields, and carries its charts as a list of MChartList
 * objects instead. The constructor creates only the header and body grids, and chartNameList and
 * mChartList stay null until set.
 */
package com.rentedex.apps.m1.report.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.ArrayList;
import java.util.List;

public class MReportGridNew extends MBaseVO {
    private String reportID;//报表id
    private String formName;//报表名称
    private String reportName;//报表设计名称
    private String currentDate;//当天时间
    private List<List<MReportGridMetadata>> headList;// 表头的数据模型List  表的栏位名称
    private List<List<MReportGridValue>> valueList;// 表格每行数据的数据模型List 表的值
    private List<String> chartNameList;
    private List<MChartList> mChartList;
    private int formType;

    /**
     * The header and body lists start empty so rows can be appended straight away; formType reads
     * 0 until set.
     */
    public MReportGridNew(){
        headList = new ArrayList<List<MReportGridMetadata>>();
        valueList = new ArrayList<List<MReportGridValue>>();
    }

    /**
     * The accessor pair follows the field name as written, getmChartList and setmChartList, so
     * bean tools see the property as mChartList.
     */
    public List<MChartList> getmChartList() {
        return mChartList;
    }

    public void setmChartList(List<MChartList> mChartList) {
        this.mChartList = mChartList;
    }

    public String getReportID() {
        return reportID;
    }

    public void setReportID(String reportID) {
        this.reportID = reportID;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public List<List<MReportGridMetadata>> getHeadList() {
        return headList;
    }

    public void setHeadList(List<List<MReportGridMetadata>> headList) {
        this.headList = headList;
    }

    public List<List<MReportGridValue>> getValueList() {
        return valueList;
    }

    /**
     * Keeps the given list reference without copying it; null here replaces the constructor's
     * empty list.
     */
    public void setValueList(List<List<MReportGridValue>> valueList) {
        this.valueList = valueList;
    }

    public List<String> getChartNameList() {
        return chartNameList;
    }

    public void setChartNameList(List<String> chartNameList) {
        this.chartNameList = chartNameList;
    }

    public int getFormType() {
        return formType;
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }
}
