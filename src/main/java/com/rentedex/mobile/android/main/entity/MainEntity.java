package com.rentedex.mobile.android.main.entity;

/**
 * 主界面模块列表的一项：模块名、图标与待办数（MainAdapter 的一行）
 */
public class MainEntity {

	private String name;
	/** 图标资源 **/
	private int iconID;
	/** 待办、未读数 **/
	private int count;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIconID() {
		return iconID;
	}

	public void setIconID(int iconID) {
		this.iconID = iconID;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
