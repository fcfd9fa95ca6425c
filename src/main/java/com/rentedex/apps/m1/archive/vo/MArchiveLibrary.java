/*
 * Bean for one archive cabinet: id, display name and an integer type code, each with plain
 * accessors.
 */
package com.rentedex.apps.m1.archive.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 档案柜
 */
public class MArchiveLibrary extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 档案柜ID
	private long id;
	// 档案柜名称
	private String name;
	// 档案柜类型：1公共 2部门 3单位 4个人
	private int type;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	/**
	 * Accepts any int; nothing restricts the value to the four listed codes, and 0 means never
	 * set.
	 */
	public void setType(int type) {
		this.type = type;
	}
}
