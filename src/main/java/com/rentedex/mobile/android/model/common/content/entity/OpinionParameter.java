/*
 * Carries two long IDs for opinion paging: the helpers send id_a as the meeting or event ID, and
 * pass id_b along with flow and document opinions.
 */
package com.rentedex.mobile.android.model.common.content.entity;

/**
 * 意见参数
 *
 */

public class OpinionParameter {

	private long id_a;
	private long id_b;

	/**
	 * 会议的时候为meetingID，日程的时候为eventID
	 */
	public long getId_a() {
		return id_a;
	}

	public void setId_a(long id_a) {
		this.id_a = id_a;
	}

	public long getId_b() {
		return id_b;
	}

	public void setId_b(long id_b) {
		this.id_b = id_b;
	}

	
	
}
