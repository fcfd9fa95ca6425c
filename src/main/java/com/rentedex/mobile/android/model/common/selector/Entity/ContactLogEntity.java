/*
 * Plain holder for the phone contact sync log: the update time as text, the record count and an
 * int success flag.
 */
package com.rentedex.mobile.android.model.common.selector.Entity;

/**
 * 手机通讯录同步记录：上次更新时间、条数和是否完成过全量下载
 */
public class ContactLogEntity {

	/**
	 * Kept as text; this class neither parses nor checks its format.
	 */
	private String updateTime;
	private int updateCount;
	/** 0为还没有完成全量下载 */
	private int success;

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getUpdateCount() {
		return updateCount;
	}

	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}

	public int getSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}
}
