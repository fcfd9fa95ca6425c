/*
 * A plain holder for five strings about a meeting, with a getter and setter for each; nothing is
 * checked, formatted or defaulted, so any field never set reads as null.
 */
package com.rentedex.mobile.android.model.meeting.pojo;

/**
 * 会议详情、会议纪要中显示的会议信息：时间、与会人、会议室、主持人和记录人，均为显示用的文字。
 */
public class MeetingAttendeeInfo {

	private String meetingDate;
	private String meetingAttendee;
	private String meetingRoom;
	private String meetingHost;
	private String meetingRecorder;

	public String getMeetingDate() {
		return meetingDate;
	}

	public void setMeetingDate(String meetingDate) {
		this.meetingDate = meetingDate;
	}

	public String getMeetingAttendee() {
		return meetingAttendee;
	}

	public void setMeetingAttendee(String meetingAttendee) {
		this.meetingAttendee = meetingAttendee;
	}

	public String getMeetingRoom() {
		return meetingRoom;
	}

	public void setMeetingRoom(String meetingRoom) {
		this.meetingRoom = meetingRoom;
	}

	public String getMeetingHost() {
		return meetingHost;
	}

	public void setMeetingHost(String meetingHost) {
		this.meetingHost = meetingHost;
	}

	public String getMeetingRecorder() {
		return meetingRecorder;
	}

	public void setMeetingRecorder(String meetingRecorder) {
		this.meetingRecorder = meetingRecorder;
	}
}
