/*
 * Plain bean for one menu item. It is converted to and from JSON with JSONUtil for the common-menu
 * database and for passing between screens, and BaseDragGridView changes its count, news and hide
 * fields at run time.
 */
package com.rentedex.mobile.android.model.common.menu.view;

import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;

/**
 * 菜单项（应用图标）数据，按JSON整体存入常用菜单数据库。
 * type 为模块类型（1协同、2公文 …… 128隐藏、129业务应用、130第三方应用），
 * id 为图标的 drawable 资源，sourceID 为业务菜单ID/第三方应用ID或图标标识。
 */
public class Entity {

	/** 图标资源 */
	private int id;
	private String name;
	/** 模块类型 */
	private int type;
	/**
	 * BusinessSListFragment uses this as the template ID of its collaboration list.
	 */
	private long sourceID;
	/** 未读数，-1 表示不更新 */
	private int count = -1;
	/** 是否有新内容 */
	private boolean news;
	/** 是否隐藏 */
	private boolean hide;
	/** 是否业务应用 */
	private boolean business;
	private int color;
	private int sortNo;
	/** 来源：2 快捷方式，101 第三方应用 */
	private int from;
	/** 第三方应用类型 */
	private int appType;
	/** 第三方应用包名或 action */
	private String action;
	/** 第三方应用类名或网址 */
	private String http;
	private String downLoadAddress;
	/** 底部菜单图标：[0] 未选中，[1] 按下，[2] 选中 */
	private int[] iconResID;
	/** 业务应用图标 */
	private MMemberIcon mIcon;
	/** 第三方应用图标附件 */
	private MAttachment att;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * BaseDragGridView treats types 5 and 6 as badges and matches the other types against visible
	 * items.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getSourceID() {
		return sourceID;
	}

	public void setSourceID(long sourceID) {
		this.sourceID = sourceID;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isNews() {
		return news;
	}

	public void setNews(boolean news) {
		this.news = news;
	}

	public boolean isHide() {
		return hide;
	}

	/**
	 * BaseDragGridView sets this when it moves the item into its hidden list, and setAdapter keeps
	 * such items out of the grid.
	 */
	public void setHide(boolean hide) {
		this.hide = hide;
	}

	public boolean isBusiness() {
		return business;
	}

	public void setBusiness(boolean business) {
		this.business = business;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getSortNo() {
		return sortNo;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	public int getFrom() {
		return from;
	}

	/**
	 * A value of 101 keeps BaseDragGridView from adding the item to its hidden list.
	 */
	public void setFrom(int from) {
		this.from = from;
	}

	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getHttp() {
		return http;
	}

	public void setHttp(String http) {
		this.http = http;
	}

	public String getDownLoadAddress() {
		return downLoadAddress;
	}

	public void setDownLoadAddress(String downLoadAddress) {
		this.downLoadAddress = downLoadAddress;
	}

	public int[] getIconResID() {
		// Returns the stored array itself, so changes made by a caller alter this entity.
		return iconResID;
	}

	public void setIconResID(int[] iconResID) {
		this.iconResID = iconResID;
	}

	public MMemberIcon getmIcon() {
		return mIcon;
	}

	public void setmIcon(MMemberIcon mIcon) {
		this.mIcon = mIcon;
	}

	public MAttachment getAtt() {
		return att;
	}

	public void setAtt(MAttachment att) {
		this.att = att;
	}
}
