/*
 * Serializable list-entry value object holding a title, sender and owner details, flags and a JSON
 * context string, set and read only through plain getters and setters. The lock flag and its
 * message travel together, and several fields start at set values rather than the Java defaults.
 */
package com.rentedex.apps.m1.common.vo;

import java.util.Date;

public class MListItem extends MBaseVO {
    private String title;
    /**
     * Left at 0 unless set, since it has no initializer.
     */
    private int importLevel;
    /**
     * Primitive long, so a sender that was never set reads as 0, while the owner ID below is a
     * boxed Long and reads as null when unset.
     */
    private long startMemberID;
    private String startMemberName;
    private MMemberIcon belongUserIcon;
    private Long belongUserID;
    private String belongUserName;
    private boolean hasAttsFlag = false;
    private Date createDate;
    /**
     * Starts at -1 rather than 0, so an item whose module type was never set is told apart from
     * one set to 0.
     */
    private int moduleType = -1;
    /**
     * With no initializer this starts false, so a new item counts as unread until
     * setReadFlag(true) is called.
     */
    private boolean readFlag;
    /**
     * Starts as an empty string, so getContextJson returns "" rather than null until a value is
     * set.
     */
    private String contextJson = "";
    /**
     * Also starts at -1, marking a count that was never set as distinct from a real 0.
     */
    private int handSelectOptionsNumber = -1;
    /**
     * Items start unlocked; lockedMessage is only meaningful alongside a true value here.
     */
    private boolean locked = false;
    // 条目被锁定时的提示信息
    private String lockedMessage;

    public int getHandSelectOptionsNumber() {
        return this.handSelectOptionsNumber;
    }

    public void setHandSelectOptionsNumber(int handSelectOptionsNumber) {
        this.handSelectOptionsNumber = handSelectOptionsNumber;
    }


    public String getBelongUserName() {
        return belongUserName;
    }

    public void setBelongUserName(String belongUserName) {
        this.belongUserName = belongUserName;
    }

    public MMemberIcon getBelongUserIcon() {
        return belongUserIcon;
    }

    public void setBelongUserIcon(MMemberIcon belongUserIcon) {
        this.belongUserIcon = belongUserIcon;
    }

    public Long getBelongUserID() {
        return belongUserID;
    }

    public void setBelongUserID(Long belongUserID) {
        this.belongUserID = belongUserID;
    }


    public String getContextJson() {
        return contextJson;
    }

    /**
     * 添加需要的json字符串进来
     *
     * @param contextJson json字符串
     */
    public void setContextJson(String contextJson) {
        // Stores the argument as given without parsing it, so passing null replaces the
        // empty-string default.
        this.contextJson = contextJson;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImportLevel() {
        return importLevel;
    }

    public void setImportLevel(int importLevel) {
        this.importLevel = importLevel;
    }

    public long getStartMemberID() {
        return startMemberID;
    }

    public void setStartMemberID(long startMemberID) {
        this.startMemberID = startMemberID;
    }

    public String getStartMemberName() {
        return startMemberName;
    }

    public void setStartMemberName(String startMemberName) {
        this.startMemberName = startMemberName;
    }


    /**
     * The "is" prefix on a field already named hasAttsFlag makes the bean property hasAttsFlag.
     */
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

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public boolean isReadFlag() {
        return readFlag;
    }

    public void setReadFlag(boolean readFlag) {
        this.readFlag = readFlag;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getLockedMessage() {
        return lockedMessage;
    }

    public void setLockedMessage(String lockedMessage) {
        this.lockedMessage = lockedMessage;
    }
}
