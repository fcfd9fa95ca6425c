/*
 * Plain bean for one person in a selectable member list: a numeric id, a name, department and post
 * labels, and an avatar object. Each field has a getter/setter pair with no validation.
 */
package com.rentedex.apps.lbs.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.MMemberIcon;

/**
 * 考勤授权范围内的人员
 */
public class MLbsChooseMember extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 人员ID
	private long memberID;
	// 姓名
	private String memberName;
	// 部门名称
	private String departmentName;
	// 岗位名称
	private String postName;
	// 头像
	private MMemberIcon icon;

	/**
	 * Returns 0 if never set, since the field is a primitive long.
	 */
	public long getMemberID() {
		return memberID;
	}

	public void setMemberID(long memberID) {
		this.memberID = memberID;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	/**
	 * May return null; no default icon is supplied.
	 */
	public MMemberIcon getIcon() {
		return icon;
	}

	public void setIcon(MMemberIcon icon) {
		this.icon = icon;
	}
}
