/*
 * Holds one data record of a no-flow form: its ID and state, who started, approved, ratified and
 * last changed it with the matching times, a sort value, and a map of field values. Every value,
 * including flags and dates, is kept as a string with no parsing or checks, so callers must agree
 * on formats. Getters and setters just store and return each value.
 */
package com.rentedex.apps.m1.form.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.Map;

public class MNoflowFormDataItem extends MBaseVO {
    private String dataID;
    private String state;
    private String startMemberID;
    /**
     * Dates here and in the other date fields are plain strings, so any date handling or
     * comparison has to parse them first.
     */
    private String startDate;
    private String approveMemberID;
    private String approveDate;
    /**
     * 是否已归档，1:已归档,0：流转中
     */
    private String finishFalg;

    /**
     * 是否已被审批
     */
    private String ratifyFlag;
    /**
     * Nothing here keeps ratifyMemberID and ratifyDate consistent with ratifyFlag; each is set on
     * its own.
     */
    private String ratifyMemberID;
    private String ratifyDate;


    /**
     * If records are ordered by this string as text, "10" comes before "9", since comparison goes
     * character by character.
     */
    private String sort;
    private String modifyMemberID;
    private String modifyDate;

    /**
     * Maps keys to field values; the setter keeps the caller's map and the getter returns it, so
     * later edits to that map show up in this record.
     */
    private Map<String,Object> fieldDataMapper;

    public String getDataID() {
        return dataID;
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStartMemberID() {
        return startMemberID;
    }

    public void setStartMemberID(String startMemberID) {
        this.startMemberID = startMemberID;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getApproveMemberID() {
        return approveMemberID;
    }

    public void setApproveMemberID(String approveMemberID) {
        this.approveMemberID = approveMemberID;
    }

    public String getApproveDate() {
        return approveDate;
    }

    public void setApproveDate(String approveDate) {
        this.approveDate = approveDate;
    }

    /**
     * 是否已归档，1:已归档,0：流转中
     */
    public String getFinishFalg() {
        return finishFalg;
    }

    public void setFinishFalg(String finishFalg) {
        this.finishFalg = finishFalg;
    }

    /**
     * 是否已被审批
     */
    public String getRatifyFlag() {
        return ratifyFlag;
    }

    public void setRatifyFlag(String ratifyFlag) {
        this.ratifyFlag = ratifyFlag;
    }

    public String getRatifyMemberID() {
        return ratifyMemberID;
    }

    public void setRatifyMemberID(String ratifyMemberID) {
        this.ratifyMemberID = ratifyMemberID;
    }

    public String getRatifyDate() {
        return ratifyDate;
    }

    public void setRatifyDate(String ratifyDate) {
        this.ratifyDate = ratifyDate;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getModifyMemberID() {
        return modifyMemberID;
    }

    public void setModifyMemberID(String modifyMemberID) {
        this.modifyMemberID = modifyMemberID;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public Map<String, Object> getFieldDataMapper() {
        return fieldDataMapper;
    }

    public void setFieldDataMapper(Map<String, Object> fieldDataMapper) {
        this.fieldDataMapper = fieldDataMapper;
    }
}
