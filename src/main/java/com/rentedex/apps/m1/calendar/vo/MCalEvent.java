package com.rentedex.apps.m1.calendar.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.content.MContent;

import java.util.Date;
import java.util.List;

/**
 * Value object for one calendar event. Setters store values as given, with no checks. For example,
 * nothing here ensures endDate is after beginDate, or keeps the *Date and *DateTime pairs in step.
 */
public class MCalEvent extends MBaseVO {
    /**
     * Explicit serialVersionUID. Changing it makes instances serialized under the old value fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -794077406655710403L;
    /**
     * Primitive id, so an unset event reports 0 rather than null.
     */
    private long calEventId;
    private String subject;
    private MSimpleMember calEventCreateUser;
    private Date beginDate;
    private Date endDate;
    private long accountID;
    private int calEventType;
    /**
     * alarmDate and beforendAlarm are plain longs, unlike the Date fields, and read 0 when never
     * set.
     */
    private long alarmDate;
    private int states;
    private MContent content;

    private int repeatType;
    /**
     * Defaults to 1, not 0, so an event built without calling setShareType still carries share
     * type 1.
     */
    private int shareType = 1;
    private long beforendAlarm;
    /**
     * beginDateTime and endDateTime are stored apart from beginDate and endDate. Setting one pair
     * leaves the other unchanged.
     */
    private Date beginDateTime;
    private int month;

    /**
     * The accessor sits above its field declaration, which Java allows. eventflag reads 0 until
     * set.
     */
    public int getEventflag() {
        return eventflag;
    }

    public void setEventflag(int eventflag) {
        this.eventflag = eventflag;
    }

    private int eventflag = 0;
    private String tranMemberIds;
    private String tranMemberName;

    private String weeks;
    /**
     * dayDate, dayWeek and week start at 1, while month starts at 0. A fresh instance therefore
     * carries 1/1/1/0 for these repeat fields.
     */
    private int dayDate = 1;
    private int dayWeek = 1;
    private int week = 1;
    private Date endDateTime;
    /**
     * Holds a String, not a boolean, so callers compare text here.
     */
    private String hasDeleteAlertMsg;
    private int signifyType;
    private String shareTarget;
    private int workType;
    /**
     * completeRate and realEstimateTime are kept as Strings. No numeric parsing or range check
     * happens in this class.
     */
    private String completeRate;
    private String realEstimateTime;
    private boolean alarmFlag;
    private Date createDate;
    /**
     * Replies are carried as one page of results, and the field is null until set.
     */
    private MPageData<MCalReply> calReplies;

    private Date updateDate;

    private List<MAttachment> attachments;

    /**
     * canReply and hasAttachments are independent flags. hasAttachments is not derived from the
     * attachments list, so callers must set both to keep them consistent.
     */
    private boolean canReply;
    private boolean hasAttachments;
    
    private String sourceDesc;
    private long sourceID;
    private int sourceType;
    private List<MAssociateDocument> associateDocumentList;
    
    /** 员工设置是否允许他人查看他的日程 **/
    private int canNotViewType;
    /**
     * Integer flag, not boolean, defaulting to 0.
     */
    private  int isEntrust = 0;

    public int getSignifyType() {
        return signifyType;
    }

    public void setSignifyType(int signifyType) {
        this.signifyType = signifyType;
    }

    public MSimpleMember getCalEventCreateUser() {
        return calEventCreateUser;
    }

    public void setCalEventCreateUser(MSimpleMember calEventCreateUser) {
        this.calEventCreateUser = calEventCreateUser;
    }

    /**
     * @return the states
     */
    public int getStates() {
        return states;
    }

    /**
     * @param states the states to set
     */
    public void setStates(int states) {
        this.states = states;
    }

    /**
     * @return the subject
     */
    public String getSubject() {
        return subject;
    }

    /**
     * @param subject the subject to set
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getCalEventId() {
        return calEventId;
    }

    public void setCalEventId(long calEventId) {
        this.calEventId = calEventId;
    }

    /**
     * @return the beginDate
     */
    public Date getBeginDate() {
        return beginDate;
    }

    /**
     * @param beginDate the beginDate to set
     */
    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    /**
     * @return the endDate
     */
    public Date getEndDate() {
        return endDate;
    }

    /**
     * @param endDate the endDate to set
     */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * @return the alarmDate
     */
    public long getAlarmDate() {
        return alarmDate;
    }

    /**
     * @param alarmDate the alarmDate to set
     */
    public void setAlarmDate(long alarmDate) {
        this.alarmDate = alarmDate;
    }

    /**
     * @return the content
     */
    public MContent getContent() {
        return content;
    }

    /**
     * @param content the content to set
     */
    public void setContent(MContent content) {
        this.content = content;
    }

    public long getSourceID() {
        return sourceID;
    }

    public void setSourceID(long sourceID) {
        this.sourceID = sourceID;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceDesc() {
        return sourceDesc;
    }

    public void setSourceDesc(String sourceDesc) {
        this.sourceDesc = sourceDesc;
    }

    /**
     * @return the hasAttachments
     */
    public boolean isHasAttachments() {
        return hasAttachments;
    }

    /**
     * @param hasAttachments the hasAttachments to set
     */
    public void setHasAttachments(boolean hasAttachments) {
        this.hasAttachments = hasAttachments;
    }

    /**
     * @return the attachments
     */
    public List<MAttachment> getAttachments() {
        // Returns the stored list itself, so changes made by the caller show up in this event.
        return attachments;
    }

    /**
     * @param attachments the attachments to set
     */
    public void setAttachments(List<MAttachment> attachments) {
        this.attachments = attachments;
    }

    /**
     * @return the calReplies
     */
    public MPageData<MCalReply> getCalReplies() {
        return calReplies;
    }

    /**
     * @param calReplies the calReplies to set
     */
    public void setCalReplies(MPageData<MCalReply> calReplies) {
        this.calReplies = calReplies;
    }

    public int getCanNotViewType() {
        return canNotViewType;
    }

    public void setCanNotViewType(int canNotViewType) {
        this.canNotViewType = canNotViewType;
    }

    public List<MAssociateDocument> getAssociateDocumentList() {
        return associateDocumentList;
    }

    public void setAssociateDocumentList(List<MAssociateDocument> associateDocumentList) {
        this.associateDocumentList = associateDocumentList;
    }

    public boolean isCanReply() {
        return canReply;
    }

    public void setCanReply(boolean canReply) {
        this.canReply = canReply;
    }

    /**
     * @return the hasDeleteAlertMsg
     */
    public String getHasDeleteAlertMsg() {
        return hasDeleteAlertMsg;
    }

    /**
     * @param hasDeleteAlertMsg the hasDeleteAlertMsg to set
     */
    public void setHasDeleteAlertMsg(String hasDeleteAlertMsg) {
        this.hasDeleteAlertMsg = hasDeleteAlertMsg;
    }

    /**
     * @return the beginDateTime
     */
    public Date getBeginDateTime() {
        return beginDateTime;
    }

    /**
     * @param beginDateTime the beginDateTime to set
     */
    public void setBeginDateTime(Date beginDateTime) {
        this.beginDateTime = beginDateTime;
    }

    /**
     * @return the endDateTime
     */
    public Date getEndDateTime() {
        return endDateTime;
    }

    /**
     * @param endDateTime the endDateTime to set
     */
    public void setEndDateTime(Date endDateTime) {
        this.endDateTime = endDateTime;
    }

    /**
     * @return the repeatType
     */
    public int getRepeatType() {
        return repeatType;
    }

    /**
     * @param repeatType the repeatType to set
     */
    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    /**
     * @return the shareType
     */
    public int getShareType() {
        return shareType;
    }

    /**
     * @param shareType the shareType to set
     */
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * @return the tranMemberIds
     */
    public String getTranMemberIds() {
        return tranMemberIds;
    }

    /**
     * @param tranMemberIds the tranMemberIds to set
     */
    public void setTranMemberIds(String tranMemberIds) {
        this.tranMemberIds = tranMemberIds;
    }

    /**
     * @return the tranMemberName
     */
    public String getTranMemberName() {
        return tranMemberName;
    }

    /**
     * @param tranMemberName the tranMemberName to set
     */
    public void setTranMemberName(String tranMemberName) {
        this.tranMemberName = tranMemberName;
    }

    /**
     * @return the workType
     */
    public int getWorkType() {
        return workType;
    }

    /**
     * @param workType the workType to set
     */
    public void setWorkType(int workType) {
        this.workType = workType;
    }

    /**
     * @return the calEventType
     */
    public int getCalEventType() {
        return calEventType;
    }

    /**
     * @param calEventType the calEventType to set
     */
    public void setCalEventType(int calEventType) {
        this.calEventType = calEventType;
    }

    /**
     * @return the accountID
     */
    public long getAccountID() {
        return accountID;
    }

    /**
     * @param accountID the accountID to set
     */
    public void setAccountID(long accountID) {
        this.accountID = accountID;
    }

    /**
     * @return the alarmFlag
     */
    public boolean isAlarmFlag() {
        return alarmFlag;
    }

    /**
     * @param alarmFlag the alarmFlag to set
     */
    public void setAlarmFlag(boolean alarmFlag) {
        this.alarmFlag = alarmFlag;
    }

    /**
     * @return the createDate
     */
    public Date getCreateDate() {
        return createDate;
    }

    /**
     * @param createDate the createDate to set
     */
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    /**
     * @return the completeRate
     */
    public String getCompleteRate() {
        return completeRate;
    }

    /**
     * @param completeRate the completeRate to set
     */
    public void setCompleteRate(String completeRate) {
        this.completeRate = completeRate;
    }

    /**
     * @return the beforendAlarm
     */
    public long getBeforendAlarm() {
        return beforendAlarm;
    }

    /**
     * @param beforendAlarm the beforendAlarm to set
     */
    public void setBeforendAlarm(long beforendAlarm) {
        this.beforendAlarm = beforendAlarm;
    }

    public int getIsEntrust() {
        return isEntrust;
    }

    public void setIsEntrust(int isEntrust) {
        this.isEntrust = isEntrust;
    }

    /**
     * @return the serialVersionUID
     */
    public static long getSerialVersionUID() {
        // Static, so bean-style property discovery, which reads instance getters, does not treat
        // this as a property of the event.
        return serialVersionUID;
    }

    public String getRealEstimateTime() {
        return realEstimateTime;
    }

    public void setRealEstimateTime(String realEstimateTime) {
        this.realEstimateTime = realEstimateTime;
    }

    public String getShareTarget() {
        return shareTarget;
    }

    public void setShareTarget(String shareTarget) {
        this.shareTarget = shareTarget;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public int getDayDate() {
        return dayDate;
    }

    public void setDayDate(int dayDate) {
        this.dayDate = dayDate;
    }

    public int getDayWeek() {
        return dayWeek;
    }

    public void setDayWeek(int dayWeek) {
        this.dayWeek = dayWeek;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }
}
