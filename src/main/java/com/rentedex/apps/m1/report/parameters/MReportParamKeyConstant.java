/*
 * Holds the parameter key strings that the report interfaces read from their input, grouped by
 * interface: chart fetch, form list search, list by parent and grid fetch.
 */
package com.rentedex.apps.m1.report.parameters;

/**
 * Each constant name spells out the interface, the expected value type and the key, but only the
 * string value is matched. Renaming a constant leaves the key unchanged, while changing its value
 * changes the key that callers must send.
 */
public class MReportParamKeyConstant {
    // getReportChart 接口传入参数
    public static final String C_sGetReportChart_String_AnychartDataStr="anychart";
    public static final String C_sGetReportChart_Integer_ChartType="chartType";
    public static final String C_sGetReportChart_Boolean_Debugge="debugge";

    // searchReportFormList 接口传入参数
    public static final String C_sSearchReportFormList_Integer_SearchType="searchType";
    public static final String C_sSearchReportFormList_String_KeyValue="keyValue";

    // getReportFormListByParent 接口传入参数
    public static final String C_sGetReportFormListByParent_ParentID="parentID";

    // getReportFormGrid 接口传入参数
    public static final String C_sGetReportFormGrid_String_ReportID="reportID";
    public static final String C_sGetReportFormGrid_String_ReportSaveID="reportSaveID";
    public static final String C_sGetReportFormGrid_String_UserFastCondition="userFastCondition";
    public static final String C_sGetReportFormGrid_String_UserCondition="userCondition";
    public static final String C_sGetReportFormGrid_String_StateCondition="stateCondition";
}
