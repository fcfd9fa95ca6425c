/*
 * Wraps one page of location list items together with the user they belong to and a flag saying
 * whether the viewer may see other users' records. The fields are set and read independently, and
 * nothing here links the page's items to the owner fields.
 */
package com.rentedex.apps.lbs.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.apps.m1.common.vo.MPageData;

public class MAttendanceListVO extends MBaseVO {
	private static final long serialVersionUID = -3786759803945432000L;
	private MPageData<MAttendanceListItem> lstMAttendanceListItem;

	private String belongUserName;
	/**
	 * Boxed Long, so it reads null rather than 0 until set; unboxing it into a long while it is
	 * null throws a NullPointerException.
	 */
	private Long belongUserID;
	private MMemberIcon belongUserIcon;
	
	private boolean canViewOthers;
	
	public MPageData<MAttendanceListItem> getLstMAttendanceListItem() {
		return lstMAttendanceListItem;
	}

	public void setLstMAttendanceListItem(MPageData<MAttendanceListItem> lstMAttendanceListItem) {
		this.lstMAttendanceListItem = lstMAttendanceListItem;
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

	public boolean isCanViewOthers() {
		return canViewOthers;
	}

	public void setCanViewOthers(boolean canViewOthers) {
		this.canViewOthers = canViewOthers;
	}

	public Long getBelongUserID() {
		return belongUserID;
	}

	public void setBelongUserID(Long belongUserID) {
		this.belongUserID = belongUserID;
	}
	
}
