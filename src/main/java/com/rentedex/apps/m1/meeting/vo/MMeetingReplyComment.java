/*
 * A comment on a meeting reply, adding the creating user's id, two hidden flags, a creation date
 * kept as text and one person it is shown to.
 */
package com.rentedex.apps.m1.meeting.vo;

public class MMeetingReplyComment extends MMeetingBaseReply{
	
	private long                      createUserId;
	
	private boolean                   hiddenFlag = false;
	
	private boolean                   personHiddenFlag = false;
	
	private String                    createDate;
	
	//对此人员可见
	private String                    showToId;
		
	/**
	 * A boolean read through get rather than is; JavaBeans accepts either.
	 */
	public boolean getPersonHiddenFlag() {
		return personHiddenFlag;
	}


	public void setPersonHiddenFlag(boolean personHiddenFlag) {
		this.personHiddenFlag = personHiddenFlag;
	}


	public long getCreateUserId() {
		return createUserId;
	}


	/**
	 * Unboxes the Long into a long field, so null throws NullPointerException.
	 */
	public void setCreateUserId(Long createUserId) {
		this.createUserId = createUserId;
	}


	public boolean isHiddenFlag() {
		return hiddenFlag;
	}


	public void setHiddenFlag(boolean hiddenFlag) {
		this.hiddenFlag = hiddenFlag;
	}


	public String getCreateDate() {
		return createDate;
	}


	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}


	public String getShowToId() {
		return showToId;
	}


	public void setShowToId(String showToId) {
		this.showToId = showToId;
	}


}
