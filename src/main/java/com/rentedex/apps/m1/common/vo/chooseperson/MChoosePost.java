/*
 * Bean for one post option in person selection: an id and a name.
 */
package com.rentedex.apps.m1.common.vo.chooseperson;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * <p>Title       ：选人界面的岗位信息</p>
 */
public class MChoosePost extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 岗位ID
	private long postID;
	// 岗位名称
	private String name;

	/**
	 * Returns 0 when never set.
	 */
	public long getPostID() {
		return postID;
	}

	public void setPostID(long postID) {
		this.postID = postID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
