/*
 * Offline address book level record that adds the owning account ID, a level number and the
 * matching group level ID to the fields inherited from MOfflineOrgBase.
 */
package com.rentedex.apps.m1.organization.vo;

/**
 * 离线通讯录 职务级别
 *
 */
public class MOfflineOrgLevel extends MOfflineOrgBase {
	
	private static final long serialVersionUID = -3417643811613787449L;
	private long accountID;
	private int levelNum;
	//对应集团职务级别ID
	private long groupLevelID;
	
	public long getAccountID() {
		return accountID;
	}
	public void setAccountID(long accountID) {
		this.accountID = accountID;
	}
	public int getLevelNum() {
		return levelNum;
	}
	public void setLevelNum(int levelNum) {
		this.levelNum = levelNum;
	}
	public long getGroupLevelID() {
		return groupLevelID;
	}
	public void setGroupLevelID(long groupLevelID) {
		this.groupLevelID = groupLevelID;
	}
	

}
