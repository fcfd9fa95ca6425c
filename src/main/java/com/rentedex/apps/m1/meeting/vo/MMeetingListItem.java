/*
 * Holds one meeting entry for a list view as a plain bean on top of MBaseVO. Callers fill it
 * through setters and read it back through getters, with no logic or checks in between. The
 * meeting and proxy ids start at -1, the receipt state at -2 and proxyName at an empty string, so
 * an item that is never filled reads back those values rather than Java's zero or null defaults.
 */
package com.rentedex.apps.m1.meeting.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.MListItemDisplayValue;
import com.rentedex.apps.m1.common.vo.MMemberIcon;

import java.util.Date;
import java.util.List;

public class MMeetingListItem extends MBaseVO {


    /**
     * The proxy's icon, name and id are three separate fields, and no code here keeps them
     * consistent, so a caller that sets one should set the others.
     */
    public MMemberIcon getProxyUserIcon() {
        return proxyUserIcon;
    }


    public void setProxyUserIcon(MMemberIcon proxyUserIcon) {
        this.proxyUserIcon = proxyUserIcon;
    }


    public String getProxyName() {
        return proxyName;
    }


    public void setProxyName(String proxyName) {
        this.proxyName = proxyName;
    }


    public MMemberIcon getBelongUserIcon() {
        return belongUserIcon;
    }


    public void setBelongUserIcon(MMemberIcon belongUserIcon) {
        this.belongUserIcon = belongUserIcon;
    }


    public boolean isReadFlag() {
        return readFlag;
    }


    public void setReadFlag(boolean readFlag) {
        this.readFlag = readFlag;
    }


    public String getTitle() {
        return title;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public boolean isHasAttsFlag() {
        return hasAttsFlag;
    }


    public void setHasAttsFlag(boolean hasAttsFlag) {
        this.hasAttsFlag = hasAttsFlag;
    }


    public Date getCreateDate() {
        return createDate;
    }


    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }


    /**
     * Returns a boxed Long that is null until set. proxyId and meetingId are primitives that
     * default to -1 instead, so a caller unboxing this value must check for null first.
     */
    public Long getBelongUserID() {
        return belongUserID;
    }


    public void setBelongUserID(Long belongUserID) {
        this.belongUserID = belongUserID;
    }


    public String getBelongUserName() {
        return belongUserName;
    }


    public void setBelongUserName(String belongUserName) {
        this.belongUserName = belongUserName;
    }


    /**
     * Returns -1 when setProxyId was never called, because the primitive field is initialised to
     * -1.
     */
    public long getProxyId() {
        return proxyId;
    }


    public void setProxyId(long proxyId) {
        this.proxyId = proxyId;
    }


    /**
     * Returns -2 unless setReceiptState has been called, since the field starts at -2 rather than
     * 0.
     */
    public int getReceiptState() {
        return receiptState;
    }


    public void setReceiptState(int receiptState) {
        this.receiptState = receiptState;
    }


    public long getMeetingId() {
        return meetingId;
    }


    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }


    /**
     * Returns the stored Date object itself, not a copy, so a caller that changes it also changes
     * this item. The same holds for createDate and endDate.
     */
    public Date getBeginDate() {
        return beginDate;
    }


    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }


    public Date getEndDate() {
        return endDate;
    }


    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }


    public boolean isHasSummaryFlag() {
        return hasSummaryFlag;
    }


    public void setHasSummaryFlag(boolean hasSummaryFlag) {
        this.hasSummaryFlag = hasSummaryFlag;
    }

    /**
     * Returns the list reference itself, or null if it was never set. The setter keeps the
     * caller's list without copying, so both sides see later changes.
     */
    public List<MListItemDisplayValue> getDisplayValueList() {
        return displayValueList;
    }


    public void setDisplayValueList(List<MListItemDisplayValue> displayValueList) {
        this.displayValueList = displayValueList;
    }

    /*
     * 项目对象标题
     */
	private String title;
	/*
	 * 创建时间
	 */
	private Date createDate;
	/*
	 * 发起人ID
	 */
	private Long belongUserID;
	private String belongUserName;
	/*
	 * 代理人ID
	 */
	private long proxyId = -1;
	private MMemberIcon belongUserIcon;
	private MMemberIcon proxyUserIcon;
	/**
	 * A primitive, so it reads false until setReadFlag(true) is called.
	 */
	private boolean readFlag;
	/*
	 * 回执状态
	 */
	private int receiptState = -2;
	/*
	 * 会议ID
	 */
	private long meetingId = -1;
	/*
         * 开始时间
         */
	private Date beginDate;
	/*
	* 结束时间
	*/
	private Date endDate;
	/*
	 * 是否有总结
	 */
	private boolean hasSummaryFlag = false;
	
	private List<MListItemDisplayValue> displayValueList;
	
    private boolean hasAttsFlag = false;
    /**
     * Starts as an empty string, so getProxyName returns "" rather than null until a name is set.
     */
    private String proxyName  = "";
	
	
	
	
}
