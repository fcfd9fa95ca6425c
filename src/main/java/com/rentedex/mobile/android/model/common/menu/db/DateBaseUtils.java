/*
 * Writes a menu list into the common-menu database for the member who is signed in. The list is
 * serialized to JSON and stored in the row keyed by the member's org ID and the org ID of the
 * member's account. The row is inserted when the select finds none and updated otherwise. Each
 * call opens and closes its own LunchDataBaseAdapter.
 */
package com.rentedex.mobile.android.model.common.menu.db;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.model.common.menu.view.Entity;

import java.util.List;

/**
 * 常用菜单的保存
 */
public class DateBaseUtils {

	/**
	 * 把菜单列表保存为当前人员在当前单位下的菜单，没有当前人员或列表为空时不保存
	 */
	public static void saveLunchState(Context context, List<Entity> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		// The context must be an Activity whose application is an M1ApplicationContext; any other
		// context throws ClassCastException here.
		M1ApplicationContext app = (M1ApplicationContext) ((Activity) context).getApplication();
		MOrgMember me = app.getCurrMember();
		if (me == null) {
			return;
		}
		// The row key is the member's own org ID together with the org ID of its account.
		long userID = me.getOrgID();
		long accountID = me.getAccount().getOrgID();
		LunchDataBaseAdapter lunchDB = new LunchDataBaseAdapter(context);
		lunchDB.open();
		Cursor cursor = lunchDB.select(userID, accountID);
		try {
			String update = JSONUtil.writeEntityToJSONString(list);
			// An empty cursor means this member and account have no row yet, so one is inserted;
			// otherwise the stored JSON is replaced. Checking first keeps one row per pair.
			if (!cursor.moveToFirst()) {
				lunchDB.insert(userID, update, accountID);
			} else {
				lunchDB.update(update, userID, accountID);
			}
		} catch (M1Exception e) {
			e.printStackTrace();
		}
		cursor.close();
		lunchDB.close();
	}
}
