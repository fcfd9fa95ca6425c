/*
 * Holds one row of a pending-work list as a plain mutable object. Each private field is read and
 * written through its own getter and setter, with no validation, no derived values and no link
 * between fields. Fields start at Java defaults of zero, false and null, except moduleType, which
 * starts at -1.
 */
package com.rentedex.apps.m1.common.vo.pending;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.MListItemDisplayValue;
import com.rentedex.apps.m1.common.vo.MMemberIcon;

import java.util.Date;
import java.util.List;

/**
 * 待办列表展现对象
 * 
 * 待办列表：后端返回给客户端的数据对象
 * 
 *
 */
public class MPendingListItem extends MBaseVO {

	/**
	 * serialVersionUID: 该字段用于描述一个串行化的版本号
	 */

	private static final long serialVersionUID = 4315764312018221113L;

	/**
	 * 待办ID
	 */
	private long affairID;
	/**
	 * 待办接收时间
	 */
	private Date receiveDate;
	/**
	 * 待办处理时间
	 */
	private Date dealDate;
	/**
	 * 待办首部名称
	 */
	private String name;
	/**
	 * 待办所在关联模块ID
	 */
	private long mmoduleID;
	/**
	 * 待办发起人姓名
	 */
	private String startMemberName;
	/**
	 * 待办发起人ID
	 */
	private long startMemberID;
	/**
	 * 待办发起人头像关联对象
	 */
	private MMemberIcon icon;
	/**
	 * 重要程度
	 */
	private int importLevel;
	/**
	 * 是否含有附件
	 */
	private boolean hasAttsFlag = false;
	/**
	 * 待办创建时间
	 */
	private Date createDate;
	/**
	 * 所在模块
	 */
	private int moduleType = -1;
	
	/**
	 * 是否是被回退
	 */
	private boolean beBack;
	
	/**
	 * 已读/未读：该字段描述 待办是否处于已读、未读状态
	 */
	private boolean readFlag;
	
	/**
	 * 公文文号
	 */
    private String docNumber;
    
    /**
     * 内部文号
     */
    private String docInternalNumber;
    
    /**
     * 表示倒计时针对该待办的剩余时间。结构为：  days天hours时minutes分seconds秒
     */
    private String remainingTime;
    
    /**
     * 是否支持查看
     */
    private boolean supportView;
    /**
	 * 0=有权限处理  1=没有权限、死循环、不支持流程复制  2=不支持分支选择   3=客户端不支持  4=其他未知原因
	 */
    private int canNotViewType;
    
	/**
	 * 待办列表自定义态度信息
	 */
	private List<MListItemDisplayValue> displayValueList;
	/**
	 * 会议的状态
	 */
	private int affairSubState;
	/**
	 * 会议的反馈状态
	 */
	private int joinMeetingState;
	
	/**
	 * 截止时间
	 */
    private Date deadline;
	
	/**
	 * Sets nothing itself, so a new item has affairID 0, moduleType -1 and null dates, strings and
	 * lists until the setters fill them.
	 */
	public MPendingListItem() {
	}

	public boolean isBeBack() {
		return beBack;
	}

	public void setBeBack(boolean beBack) {
		this.beBack = beBack;
	}

	/**
	 * mmoduleID is separate from moduleType: one is a long identifier, the other an int that
	 * defaults to -1, and setting one leaves the other unchanged.
	 */
	public long getMmoduleID() {
		return mmoduleID;
	}

	public void setMmoduleID(long mmoduleID) {
		this.mmoduleID = mmoduleID;
	}


	public long getAffairID() {
		return affairID;
	}

	public void setAffairID(long affairID) {
		this.affairID = affairID;
	}

	/**
	 * Returns the stored Date object itself, not a copy, so changing it through the returned
	 * reference changes this item. The same holds for dealDate, createDate and deadline, and their
	 * setters keep the caller's Date by reference.
	 */
	public Date getReceiveDate() {
		return receiveDate;
	}

	public void setReceiveDate(Date receiveDate) {
		this.receiveDate = receiveDate;
	}

	public Date getDealDate() {
		return dealDate;
	}

	public void setDealDate(Date dealDate) {
		this.dealDate = dealDate;
	}

	public MMemberIcon getIcon() {
		return icon;
	}

	public void setIcon(MMemberIcon icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
	 * Returns -1, not 0, until setModuleType is called, because of the field's initializer.
	 */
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

	public String getDocNumber() {
	    return docNumber;
	}

	public void setDocNumber(String docNumber) {
	    this.docNumber = docNumber;
	}

	public String getDocInternalNumber() {
	    return docInternalNumber;
	}

	public void setDocInternalNumber(String docInternalNumber) {
	    this.docInternalNumber = docInternalNumber;
	}

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }

    /**
     * Returns the text exactly as it was set. Nothing here parses it or counts down, so the value
     * stays the same as time passes unless a caller sets it again.
     */
    public String getRemainingTime() {
        return remainingTime;
    }

    public boolean isSupportView() {
        return supportView;
    }

    public void setSupportView(boolean supportView) {
        this.supportView = supportView;
    }

    /**
     * Returns 0 until set, which is the first entry in the field's code table. Nothing here ties
     * this value to supportView; the caller sets both separately.
     */
    public int getCanNotViewType() {
        return canNotViewType;
    }

    public void setCanNotViewType(int canNotViewType) {
        this.canNotViewType = canNotViewType;
    }

	/**
	 * Returns the list held by reference, or null if it was never set. Unlike the lists in the
	 * workflow objects, there is no empty default here.
	 */
	public List<MListItemDisplayValue> getDisplayValueList() {
		return displayValueList;
	}

	/**
	 * Stores the caller's list as given, including null.
	 */
	public void setDisplayValueList(List<MListItemDisplayValue> displayValueList) {
		this.displayValueList = displayValueList;
	}

	public int getAffairSubState() {
		return affairSubState;
	}

	public void setAffairSubState(int affairSubState) {
		this.affairSubState = affairSubState;
	}

	public int getJoinMeetingState() {
		return joinMeetingState;
	}

	public void setJoinMeetingState(int joinMeetingState) {
		this.joinMeetingState = joinMeetingState;
	}

	public Date getDeadline() {
		return deadline;
	}

	public void setDeadline(Date deadline) {
		this.deadline = deadline;
	}

    
}
