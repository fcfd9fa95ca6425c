/*
 * A feedback reply value object that adds a numeric feedback flag, a look time as text, a read
 * date, a reply user id and a comment list with a has-comment flag to the shared reply base. Every
 * method reads or writes one field.
 */
package com.rentedex.apps.m1.meeting.vo;

import java.util.Date;
import java.util.List;

public class MMeetingReply extends MMeetingBaseReply{
	
	private int                                   feedbackFlag;
	
	private String 							      lookTime;
	
	private Date                                  readDate;
	
	private boolean hasComment;
	private List<MMeetingReplyComment> mMeetingReplyCommentList;
	
	/**
	 * Stored separately, so it can be true while the comment list is null or empty.
	 */
	public boolean isHasComment() 
	{
		return hasComment;
	}
	
	/**
	 * 回复会议留用
	 */
	private long replyUserId;
	
	public long getReplyUserId() {
		return replyUserId;
	}
	public void setReplyUserId(long replyUserId) {
		this.replyUserId = replyUserId;
	}
	
	public void setHasComment(boolean hasComment) {
		this.hasComment = hasComment;
	}

	public List<MMeetingReplyComment> getmMeetingReplyCommentList() {
		return mMeetingReplyCommentList;
	}

	public void setmMeetingReplyCommentList(
			List<MMeetingReplyComment> mMeetingReplyCommentList) {
		this.mMeetingReplyCommentList = mMeetingReplyCommentList;
	}

	public String getLookTime() {
		return lookTime;
	}

	public void setLookTime(String timestamp) {
		this.lookTime = timestamp;
	}

	public int getFeedbackFlag() {
		return feedbackFlag;
	}

	/**
	 * Takes an Integer but stores an int, so passing null throws NullPointerException on unboxing.
	 */
	public void setFeedbackFlag(Integer feedbackFlag) {
		this.feedbackFlag = feedbackFlag;
	}

	public Date getReadDate() {
		return readDate;
	}

	public void setReadDate(Date date) {
		this.readDate = date;
	}
	
}
