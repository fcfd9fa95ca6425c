/*
 * Bean for a person referenced by calendar data: id, name and avatar. Reply objects use it to hold
 * the replier.
 */
package com.rentedex.apps.m1.calendar.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.MMemberIcon;

/**
 * 日程里的简单人员信息（创建人、回复人）
 */
public class MSimpleMember extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 人员ID
	private long memberId;
	// 姓名
	private String memberName;
	// 头像
	private MMemberIcon icon;

	/**
	 * Returns 0 when never set.
	 */
	public long getMemberId() {
		return memberId;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	/**
	 * May be null; no fallback icon is applied.
	 */
	public MMemberIcon getIcon() {
		return icon;
	}

	public void setIcon(MMemberIcon icon) {
		this.icon = icon;
	}
}
