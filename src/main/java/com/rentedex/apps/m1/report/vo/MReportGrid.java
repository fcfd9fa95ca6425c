/*
 * Value object for one rendered report grid: identifiers and names, a date string, header, body
 * and footer cell grids, chart names and merged chart parameters, a form type, three filter value
 * strings and a flag about pie charts. The constructor creates the three grids empty so callers
 * can append rows at once. The other reference fields stay null until their setters run.
 */
package com.rentedex.apps.m1.report.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.ArrayList;
import java.util.List;

public class MReportGrid extends MBaseVO {
    private String reportID;//报表id
    private String reportSaveID;//报表保存id
    private String formName;//报表名称
    private String reportName;//报表设计名称
    private String currentDate;//当天时间
    private List<List<MReportGridMetadata>> headList;// 表头的数据模型List
    private List<List<MReportGridValue>> valueList;// 表格每行数据的数据模型List
    private List<List<MReportGridMetadata>> footList;// 表尾的数据模型List
    private List<String> chartNameList;
    private String chartListParams;//图形合并抬头与KEY
    private int formType;
    /**
     * finishedFlagValues, stateValues and ratifyFlagValues are kept as single strings with no
     * parsing here, and each is null until set.
     */
    private String finishedFlagValues;
    private String stateValues;
    private String ratifyFlagValues;
    private boolean shieldedPieFlag;

    /**
     * Creating the grids here lets callers call getHeadList().add(row) without a null check;
     * chartNameList gets no such default and reads null until setChartNameList runs.
     */
    public MReportGrid(){
        headList = new ArrayList<>();
        valueList = new ArrayList<>();
        footList =new ArrayList<>();
        // This is the value the field already has by default; the assignment just makes the flag's
        // starting state explicit.
        shieldedPieFlag = false;
    }

    public boolean isShieldedPieFlag() {
        return shieldedPieFlag;
    }

    public void setShieldedPieFlag(boolean shieldedPieFlag) {
        this.shieldedPieFlag = shieldedPieFlag;
    }

    public String getReportID() {
        return reportID;
    }

    public void setReportID(String reportID) {
        this.reportID = reportID;
    }

    public String getReportSaveID() {
        return reportSaveID;
    }

    public void setReportSaveID(String reportSaveID) {
        this.reportSaveID = reportSaveID;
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

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through this
     * object; passing null drops the empty list made by the constructor.
     */
    public void setHeadList(List<List<MReportGridMetadata>> headList) {
        this.headList = headList;
    }

    /**
     * Each inner list is one body row of MReportGridValue cells, so valueList.size() is the row
     * count; an empty outer list means no rows.
     */
    public List<List<MReportGridValue>> getValueList() {
        return valueList;
    }

    public void setValueList(List<List<MReportGridValue>> valueList) {
        this.valueList = valueList;
    }

    public List<List<MReportGridMetadata>> getFootList() {
        return footList;
    }

    public void setFootList(List<List<MReportGridMetadata>> footList) {
        this.footList = footList;
    }

    public List<String> getChartNameList() {
        return chartNameList;
    }

    public void setChartNameList(List<String> chartNameList) {
        this.chartNameList = chartNameList;
    }

    public String getChartListParams() {
        return chartListParams;
    }

    public void setChartListParams(String chartListParams) {
        this.chartListParams = chartListParams;
    }

    public int getFormType() {
        return formType;
    }

    public void setFormType(int formType) {
        this.formType = formType;
    }

    public String getFinishedFlagValues() {
        return finishedFlagValues;
    }

    public void setFinishedFlagValues(String finishedFlagValues) {
        this.finishedFlagValues = finishedFlagValues;
    }

    public String getStateValues() {
        return stateValues;
    }

    public void setStateValues(String stateValues) {
        this.stateValues = stateValues;
    }

    public String getRatifyFlagValues() {
        return ratifyFlagValues;
    }

    public void setRatifyFlagValues(String ratifyFlagValues) {
        this.ratifyFlagValues = ratifyFlagValues;
    }
}
