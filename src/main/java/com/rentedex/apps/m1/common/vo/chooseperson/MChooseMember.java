/*
 * Bean for one person in a selection screen. It holds id and name, primary and secondary posts,
 * level, department, contact details, gender code, icon, online state, flags for access, internal
 * membership and part-time, an external unit name and a remark. Two of the flags start as true, so
 * an object never given them reads as accessible and internal.
 */
package com.rentedex.apps.m1.common.vo.chooseperson;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.MMemberIcon;

import java.util.List;

/**
 * <p>Title       ：选人界面的人员信息</p>
 */
public class MChooseMember extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 人员ID
	private long memberID;
	// 姓名
	private String name;
	// 主岗名称
	private String postName;
	// 副岗名称
	private List<String> secondPostNameList;
	// 职务级别
	private String levelName;
	// 部门名称
	private String departmentName;
	// 邮件
	private String email;
	// 手机
	private String mobilePhone;
	// 办公电话
	private String officePhone;
	// 性别 1男 2女
	private int gender;
	// 头像
	private MMemberIcon icon;
	// 在线状态
	private int state;
	// 是否可以访问
	private boolean accessable = true;
	// 是否内部人员
	private boolean internalFlag = true;
	// 是否兼职
	private boolean partTime;
	// 外部单位名称
	private String extAccountName;
	// 备注（签名）
	private String remark;

	/**
	 * Returns 0 when never set.
	 */
	public long getMemberID() {
		return memberID;
	}

	public void setMemberID(long memberID) {
		this.memberID = memberID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	/**
	 * May be null or empty. The list is stored and returned as the same object, not copied.
	 */
	public List<String> getSecondPostNameList() {
		return secondPostNameList;
	}

	public void setSecondPostNameList(List<String> secondPostNameList) {
		this.secondPostNameList = secondPostNameList;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getOfficePhone() {
		return officePhone;
	}

	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}

	/**
	 * Returns 0 when never set, which matches neither documented code.
	 */
	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public MMemberIcon getIcon() {
		return icon;
	}

	public void setIcon(MMemberIcon icon) {
		this.icon = icon;
	}

	/**
	 * Raw int code whose values are not defined here; 0 when never set.
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Starts true, so an instance never given a value reports accessible.
	 */
	public boolean isAccessable() {
		return accessable;
	}

	public void setAccessable(boolean accessable) {
		this.accessable = accessable;
	}

	/**
	 * Also starts true, unlike partTime, which starts false.
	 */
	public boolean isInternalFlag() {
		return internalFlag;
	}

	public void setInternalFlag(boolean internalFlag) {
		this.internalFlag = internalFlag;
	}

	public boolean isPartTime() {
		return partTime;
	}

	public void setPartTime(boolean partTime) {
		this.partTime = partTime;
	}

	public String getExtAccountName() {
		return extAccountName;
	}

	public void setExtAccountName(String extAccountName) {
		this.extAccountName = extAccountName;
	}

	/**
	 * Free text; null when never set.
	 */
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
