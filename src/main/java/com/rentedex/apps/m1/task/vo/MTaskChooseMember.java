/*
 * Carries one person chosen for a task: a numeric user ID, a display name and an avatar icon
 * object, exposed through plain getters and setters that store values exactly as given, with no
 * checks.
 */
package com.rentedex.apps.m1.task.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.MMemberIcon;

/**
 * 任务的负责人/参与人/告知人
 */
public class MTaskChooseMember extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 人员ID
	private long userID;
	// 姓名
	private String userName;
	// 头像
	private MMemberIcon userIcon;

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public MMemberIcon getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(MMemberIcon userIcon) {
		this.userIcon = userIcon;
	}
}
