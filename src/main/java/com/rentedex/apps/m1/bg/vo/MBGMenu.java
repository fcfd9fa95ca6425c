/*
 * Bean for one top-level menu entry: id, name, icon and a per-user visibility flag, all with
 * direct accessors.
 */
package com.rentedex.apps.m1.bg.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.MMemberIcon;

/**
 * 业务生成器的一级菜单
 */
public class MBGMenu extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 菜单ID
	private long menuID;
	// 菜单名称
	private String name;
	// 菜单图标
	private MMemberIcon menuIcon;
	// 是否个人设置为显示
	private boolean privateConfig;

	public long getMenuID() {
		return menuID;
	}

	public void setMenuID(long menuID) {
		this.menuID = menuID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Reuses the member icon type for the menu image; may be null.
	 */
	public MMemberIcon getMenuIcon() {
		return menuIcon;
	}

	public void setMenuIcon(MMemberIcon menuIcon) {
		this.menuIcon = menuIcon;
	}

	/**
	 * Defaults to false, so an entry reads as not user-enabled until the flag is set.
	 */
	public boolean isPrivateConfig() {
		return privateConfig;
	}

	public void setPrivateConfig(boolean privateConfig) {
		this.privateConfig = privateConfig;
	}
}
