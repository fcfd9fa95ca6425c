/*
 * Extends the location list item with the name, icon and id of the user the record belongs to, so
 * one object carries both the record and its owner.
 */
package com.rentedex.apps.lbs.vo;

import com.rentedex.apps.m1.common.vo.MMemberIcon;

public class MAttendanceOther extends MAttendanceListItem {

	private static final long serialVersionUID = 2808073959095882873L;
	
	private String belongUserName;
	
	private MMemberIcon belongUserIcon;
	
	private Long belongUserID;

	/**
	 * Static accessor for the serialization id; it needs no instance and always returns the same
	 * constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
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
	
}
