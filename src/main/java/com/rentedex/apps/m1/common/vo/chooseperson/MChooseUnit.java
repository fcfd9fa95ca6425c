/*
 * Bean for one unit or department node in a selection tree: id, name, headcount, depth, parent id,
 * an access flag that starts true, and a has-children flag. Parent id, level and the children flag
 * describe where the node sits in the tree.
 */
package com.rentedex.apps.m1.common.vo.chooseperson;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * <p>Title       ：选人界面的单位/部门信息</p>
 */
public class MChooseUnit extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 单位/部门ID
	private long unitID;
	// 名称
	private String name;
	// 人数
	private int amount;
	// 层级（1为一级部门）
	private int level;
	// 父部门ID
	private long parentID;
	// 是否可以访问
	private boolean accessable = true;
	// 是否有子部门
	private boolean hasChildren;

	public long getUnitID() {
		return unitID;
	}

	public void setUnitID(long unitID) {
		this.unitID = unitID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/**
	 * Returns 0 when never set, which lies below the documented first level.
	 */
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Returns 0 when never set; nothing here tells a root apart from an unset parent.
	 */
	public long getParentID() {
		return parentID;
	}

	public void setParentID(long parentID) {
		this.parentID = parentID;
	}

	/**
	 * Starts true, so an instance never given a value reports accessible.
	 */
	public boolean isAccessable() {
		return accessable;
	}

	public void setAccessable(boolean accessable) {
		this.accessable = accessable;
	}

	/**
	 * Starts false, so a node reads as having no children until set.
	 */
	public boolean isHasChildren() {
		return hasChildren;
	}

	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}
}
