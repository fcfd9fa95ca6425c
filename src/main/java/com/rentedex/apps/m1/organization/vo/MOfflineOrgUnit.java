/*
 * Extends the shared offline entity with unit or department data: owning account, short name,
 * parent, path, type, level scope, tier, internal flag and version.
 */
package com.rentedex.apps.m1.organization.vo;

/**
 * 离线通讯录 单位/部门
 */
public class MOfflineOrgUnit extends MOfflineOrgBase {
	private static final long serialVersionUID = 1L;
	// 所属单位ID
	private long accountID;
	// 简称
	private String shortName;
	// 上级ID
	private long parentID;
	// 路径
	private String path;
	// 类型
	private int orgType;
	// 职务级别范围
	private int levelScope;
	// 层级
	private int tier;
	// 是否内部
	private boolean internal = true;
	// 数据版本
	private String version;

	/**
	 * Kept apart from the inherited orgID; the two can differ.
	 */
	public long getAccountID() {
		return accountID;
	}

	public void setAccountID(long accountID) {
		this.accountID = accountID;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	/**
	 * Primitive long, so an entry with no parent reads as 0.
	 */
	public long getParentID() {
		return parentID;
	}

	public void setParentID(long parentID) {
		this.parentID = parentID;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getOrgType() {
		return orgType;
	}

	public void setOrgType(int orgType) {
		this.orgType = orgType;
	}

	public int getLevelScope() {
		return levelScope;
	}

	public void setLevelScope(int levelScope) {
		this.levelScope = levelScope;
	}

	public int getTier() {
		return tier;
	}

	public void setTier(int tier) {
		this.tier = tier;
	}

	/**
	 * Starts true because of the field initializer, so a new instance counts as internal until
	 * setInternal(false) is called.
	 */
	public boolean isInternal() {
		return internal;
	}

	public void setInternal(boolean internal) {
		this.internal = internal;
	}

	/**
	 * Version kept as text; nothing here compares versions.
	 */
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
