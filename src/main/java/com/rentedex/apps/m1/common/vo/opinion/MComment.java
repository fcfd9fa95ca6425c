/*
 * Opinion subtype that adds the id of the opinion being replied to.
 */
package com.rentedex.apps.m1.common.vo.opinion;

/**
 * 意见的回复
 */
public class MComment extends MOpinionBase {
	private static final long serialVersionUID = 1L;
	// 所回复意见的ID
	private long pid;

	/**
	 * Returns 0 when never set.
	 */
	public long getPid() {
		return pid;
	}

	public void setPid(long pid) {
		this.pid = pid;
	}
}
