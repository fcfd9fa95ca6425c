/*
 * Answers feature checks for the context it holds by combining the server version recorded in
 * HttpConfigration with permission lookups in RBACControlService. Each call reads both sources
 * afresh.
 */
package com.rentedex.mobile.android.model.base.service;

import android.content.Context;

import com.rentedex.apps.m1.privilege.vo.MPrivilegeConstant;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;

/**
 * 功能加载控制：根据服务器版本和当前用户的权限资源决定功能是否提供
 */
public class FunctionLoadControlService {

	/** 日程同步从该服务器版本开始提供 **/
	private static final String C_sCalendarServerVersion = "5.1.0";

	private Context context;

	public FunctionLoadControlService(Context context) {
		this.context = context;
	}

	/**
	 * 是否提供日程（服务器版本 5.1.0 及以上，且有日程权限）
	 */
	public boolean hasCalendar() {
		// A positive compareVersion result for (required version, server version) returns false
		// before any permission is consulted.
		if (HttpConfigration.compareVersion(C_sCalendarServerVersion, HttpConfigration.getC_sServerversion(context)) > 0) {
			return false;
		}
		return RBACControlService.getInstance(context).hasPermissionsByIdInAll(MPrivilegeConstant.C_iMPrivilegeMenu_Calendar);
	}

	/**
	 * 是否有会议权限
	 */
	public boolean hasMeeting() {
		return RBACControlService.getInstance(context).hasPermissionsByIdInAll(MPrivilegeConstant.C_iMPrivilegeMenu_Meeting);
	}
}
