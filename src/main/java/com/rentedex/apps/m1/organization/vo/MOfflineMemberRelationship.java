/*
 * Describes one member relationship record in the offline address book, linking a member ID to an
 * account, department, post and level, with a sort ID, a type, an org ID and a handle type. Every
 * value is a primitive number, so an ID that was never set reads as 0 rather than null, and
 * callers cannot tell a missing ID from ID 0.
 */
package com.rentedex.apps.m1.organization.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 离线通讯录   人员关系
 *
 */
public class MOfflineMemberRelationship extends MBaseVO {

	private long memberID;
	private long accountID;
	private long sortID;
	
	private long postID;
	private long levelID;
	private long departID;
	private int type;
	private long orgID;
	/**
	 * Starts at 0 until set.
	 */
	private int handleType;
	
	

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getAccountID() {
		return accountID;
	}

	public void setAccountID(long accountID) {
		this.accountID = accountID;
	}

	public long getDepartID() {
		return departID;
	}

	public void setDepartID(long departID) {
		this.departID = departID;
	}

	public long getPostID() {
		return postID;
	}

	public void setPostID(long postID) {
		this.postID = postID;
	}

	public long getLevelID() {
		return levelID;
	}

	public void setLevelID(long levelID) {
		this.levelID = levelID;
	}

	public long getSortID() {
		return sortID;
	}

	public void setSortID(long sortID) {
		this.sortID = sortID;
	}

	public long getMemberID() {
		return memberID;
	}

	public void setMemberID(long memberID) {
		this.memberID = memberID;
	}

	public long getOrgID() {
		return orgID;
	}

	public void setOrgID(long orgID) {
		this.orgID = orgID;
	}

	public int getHandleType() {
		return handleType;
	}

	public void setHandleType(int handleType) {
		this.handleType = handleType;
	}
	
	
	
}
