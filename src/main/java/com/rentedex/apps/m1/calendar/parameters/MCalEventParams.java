/*
 * Bundles the fields of a calendar event that are sent when creating, changing or reading one:
 * identity, subject and content, priority and status codes, begin and end times, alarms, sharing,
 * forwarding targets, recurrence settings, attachments and linked documents. It holds no logic,
 * and each field has a getter and setter that store or return the value as given. Several fields
 * start at non-zero defaults, so a new instance already describes a personal event whose update
 * touches only its own occurrence, with share type 1 and a completion rate of "0".
 */
package com.rentedex.apps.m1.calendar.parameters;

import com.rentedex.apps.m1.common.parameters.attachment.MAssociateDocumentParameter;
import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.content.MContent;

import java.util.List;

/**
 * 这个类在插入和修改和读取的时候都需要用到的数据
 *
 */
public class MCalEventParams extends MBaseVO {

	
	private static final long serialVersionUID = 1L;
	private long alarmDate;//提醒时间
	/**
	 * Stored as a long like alarmDate, though its note counts days before the end.
	 */
	private long beforendAlarm; //-- 结束前几天提醒
	
	/**
	 * Default 0 confines an update to this occurrence; a caller must set 1 to include later
	 * occurrences or 2 to include all of them.
	 */
	private  int modifyType=0;	//-- 修改类型：0-修改本条   1-修改本条及后续     2-修改所有
	/**
	 * Both lists start as null, and the setters keep the caller's list reference, so later changes
	 * to that list show through the getter.
	 */
	private List<MAttachmentParameter> attachmentList;//附件列表
	private List<MAssociateDocumentParameter> associateList;//关联文档列表
	
	
	private long calEventID;
	/**
	 * Starts at 1 (personal); set it to 2 for a unit-level event.
	 */
	private int eventType=1; //1-个人，2-单位
	/**
	 * Defaults to 0, the ordinary personal event; 1 marks the cadre monthly calendar.
	 */
	private int eventflag=0; //--标记     =0个人日程事件            =1干部月历 
	private String subject;//-标题

	private int shareType = 1;//共享范围
    
    /**
     * Its note lists one more code than calEventType: 4 is the plan table, while 0 to 3 carry the
     * same importance and urgency labels.
     */
    private int signifyType;//-- 日程事件类型，0 重要紧急  1 重要不紧急  2  紧急不重要 3 不重要不紧急  4计划表
    /**
     * Kept as a plain string, so nothing here checks the format or that the begin date precedes
     * the end date.
     */
    private String beginDate;//-- 开始时间
    private String endDate;//-- 结束时间
    /**
     * Uses the same 1 to 4 codes as the C_iCalendarState_* constants, so the int default of 0
     * matches none of those states.
     */
    private int states;//-- 日程事件状态: 1 未安排 2 已安排 3 进行中 4 已办结    

    private long calCreateUserID;//-- 发起日程人ID
    
    /**
     * Left unset it stays 0, the same value as C_iCalendarRepeatType_none.
     */
    private int repeatType;//重复周期
    /**
     * The IDs are held as one string rather than a list, so this class neither splits nor checks
     * them.
     */
    private String  tranMemberIds;//转发人员
    private int periodicalId =0;//	-- 频率函数
    
    private MContent content;
    /**
     * A second begin and end pair, separate from beginDate and endDate; nothing here keeps the two
     * pairs consistent.
     */
    private String beginDateTime;
    private String endDateTime;
    
    private int calEventType;//-- 日程事件类型，0 重要紧急  1 重要不紧急  2  紧急不重要 3 不重要不紧急
    private int workType;//-- 日程事件工作类型: 1-电话拜访  2-上门拜访  3-会议   4-工作汇报 5-出差     
    private String realEstimateTime;
    
    
    /**
     * Starts as a single space rather than null; the noted form is seven '|'-separated slots, such
     * as 0|0|0|0|0|0|0.
     */
    private String shareTarget =" ";   //like 0|0|0|0|0|0|0
    /**
     * These recurrence fields start at 1, 1, 1 and 0, while weeks has no default and stays null.
     */
    private int dayDate = 1;
    private int dayWeek = 1;
    private int week=1;
    private int month=0;
    private String weeks;
    /**
     * Kept as a string that defaults to "0", so a caller must parse it before doing any
     * arithmetic.
     */
    private String completeRate = "0";
    
    public int getModifyType() {
		return modifyType;
	}

	public void setModifyType(int modifyType) {
		this.modifyType = modifyType;
	}


    public long getCalEventID() {
        return calEventID;
    }
    public void setCalEventID(long calEventID) {
        this.calEventID = calEventID;
    }
    public String getSubject() {
        return subject;
    }
    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getSignifyType() {
        return signifyType;
    }
    public void setSignifyType(int signifyType) {
        this.signifyType = signifyType;
    }

    public long getCalCreateUserID() {
        return calCreateUserID;
    }
    public void setCalCreateUserID(long calCreateUserID) {
        this.calCreateUserID = calCreateUserID;
    }

	public String getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}


	public long getAlarmDate() {
		return alarmDate;
	}
	public void setAlarmDate(long alarmDate) {
		this.alarmDate = alarmDate;
	}
	

	public int getStates() {
		return states;
	}
	public void setStates(int states) {
		this.states = states;
	}
	public MContent getContent() {
		return content;
	}
	public void setContent(MContent content) {
		this.content = content;
	}
	public int getRepeatType() {
		return repeatType;
	}
	public void setRepeatType(int repeatType) {
		this.repeatType = repeatType;
	}
	public List<MAttachmentParameter> getAttachmentList() {
		return attachmentList;
	}
	public void setAttachmentList(List<MAttachmentParameter> attachmentList) {
		this.attachmentList = attachmentList;
	}
	public List<MAssociateDocumentParameter> getAssociateList() {
		return associateList;
	}
	public void setAssociateList(
			List<MAssociateDocumentParameter> associateList) {
		this.associateList = associateList;
	}

	public int getShareType() {
		return shareType;
	}
	public void setShareType(int shareType) {
		this.shareType = shareType;
	}
	public String getTranMemberIds() {
		return tranMemberIds;
	}
	public void setTranMemberIds(String tranMemberIds) {
		this.tranMemberIds = tranMemberIds;
	}
    public long getBeforendAlarm() {
		return beforendAlarm;
	}
	public void setBeforendAlarm(long beforendAlarm) {
		this.beforendAlarm = beforendAlarm;
	}
	public int getPeriodicalId() {
		return periodicalId;
	}
	public void setPeriodicalId(int periodicalId) {
		this.periodicalId = periodicalId;
	}

	public int getEventType() {
		return eventType;
	}
	public void setEventType(int eventType) {
		this.eventType = eventType;
	}
	public int getEventflag() {
		return eventflag;
	}
	public void setEventflag(int eventflag) {
		this.eventflag = eventflag;
	}
	
	public String getBeginDateTime() {
		return beginDateTime;
	}
	public void setBeginDateTime(String beginDateTime) {
		this.beginDateTime = beginDateTime;
	}
	public String getEndDateTime() {
		return endDateTime;
	}
	public void setEndDateTime(String endDateTime) {
		this.endDateTime = endDateTime;
	}
	
	/**
	 * Declared among the accessors but an ordinary field; it sits beside tranMemberIds, and
	 * nothing here keeps the names and the IDs in step.
	 */
	private String tranMemberName;

	public String getTranMemberName() {
		return tranMemberName;
	}
	public void setTranMemberName(String tranMemberName) {
		this.tranMemberName = tranMemberName;
	}
	public int getWorkType() {
		return workType;
	}
	public void setWorkType(int workType) {
		this.workType = workType;
	}
	public int getCalEventType() {
		return calEventType;
	}
	public void setCalEventType(int calEventType) {
		this.calEventType = calEventType;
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
	public String getCompleteRate() {
		return completeRate;
	}
	public void setCompleteRate(String completeRate) {
		this.completeRate = completeRate;
	}
}
