/*
 * Bean for one job-level option in person selection: an id and a name.
 */
package com.rentedex.apps.m1.common.vo.chooseperson;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * <p>Title       ：选人界面的职务级别信息</p>
 */
public class MChooseLevel extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 职务级别ID
	private long levelID;
	// 职务级别名称
	private String name;

	/**
	 * Returns 0 when never set.
	 */
	public long getLevelID() {
		return levelID;
	}

	public void setLevelID(long levelID) {
		this.levelID = levelID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
