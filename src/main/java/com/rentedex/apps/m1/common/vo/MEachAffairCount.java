/*
 * Bean of four boxed counts, one per affair category.
 */
package com.rentedex.apps.m1.common.vo;

/**
 * 各类事项的数量（待办、已办、已发、待发）
 */
public class MEachAffairCount extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 待办数
	private Integer pendingCount;
	// 已办数
	private Integer doneCount;
	// 已发数
	private Integer sendCount;
	// 待发数
	private Integer waitSendCount;

	/**
	 * Boxed like the other three counts, so an absent count stays null rather than 0; unboxing for
	 * arithmetic or display needs a null check.
	 */
	public Integer getPendingCount() {
		return pendingCount;
	}

	public void setPendingCount(Integer pendingCount) {
		this.pendingCount = pendingCount;
	}

	public Integer getDoneCount() {
		return doneCount;
	}

	public void setDoneCount(Integer doneCount) {
		this.doneCount = doneCount;
	}

	public Integer getSendCount() {
		return sendCount;
	}

	public void setSendCount(Integer sendCount) {
		this.sendCount = sendCount;
	}

	public Integer getWaitSendCount() {
		return waitSendCount;
	}

	public void setWaitSendCount(Integer waitSendCount) {
		this.waitSendCount = waitSendCount;
	}
}
