/*
 * Pairs a display-kind key with its value as text. The constants are the recognised keys, and the
 * value stays a String even for counts.
 */
package com.rentedex.apps.m1.common.vo;

/**
 * 列表条目上附带显示的值（如“回 3”“参加 2”），display 为下面的类型之一
 */
public class MListItemDisplayValue extends MBaseVO {
	private static final long serialVersionUID = 1L;
	/** 回复数 */
	public static final String display_replies = "replies";
	/** 公文意见数 */
	public static final String display_edoc_opinions = "edoc_opinions";
	/** 会议参加人数 */
	public static final String display_meeting_reply_yes = "meeting_reply_yes";
	/** 会议不参加人数 */
	public static final String display_meeting_reply_no = "meeting_reply_no";
	/** 会议待定人数 */
	public static final String display_meeting_reply_hold = "meeting_reply_hold";
	/** 调查已投票人数 */
	public static final String display_inquiry_vote_count = "inquiry_vote_count";
	/** 调查未投票人数 */
	public static final String display_inquiry_no_vote_count = "inquiry_no_vote_count";

	// 显示类型
	private String display;
	// 值
	private String value;

	/**
	 * Compare against the constants with equals; an unknown or null kind is stored unchanged.
	 */
	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	/**
	 * A count arrives as text, such as "3"; Integer.parseInt is needed before arithmetic, and it
	 * throws on null or non-digits.
	 */
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
