/*
 * Finds the default user of the old users.db for the server that the old settings database marks
 * as in use. selectPersonByMark chains the steps: confirm the old settings table exists, load the
 * server whose state is "2", then look up the user by that server's mark and copy name and
 * password into the small UserEntity. tableExists is shared with SettingDbAdapter.
 */
package com.rentedex.mobile.android.provider_local.upgrade;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentedex.mobile.android.provider_local.upgrade.entity.RentedexServerConfiguration;

import java.io.File;

/**
 * 读取老版本用户库(users.db), 用于升级时迁移默认登录用户.
 */
public class UserDatabaseHelpere extends com.rentedex.mobile.android.common.user.util.UserDatabaseHelpere {

	private static final String C_sOldDataBaseName = "users.db";
	/** 老版本中"正在使用"的服务器状态 */
	private static final String C_sServerState_On = "2";
	private Context context;

	/**
	 * 老版本的用户信息
	 */
	public static class UserEntity {
		public String name;
		public String passWord;
	}

	public UserDatabaseHelpere(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 老表是否存在. 库文件不存在时不打开它, 以免新建一个空的老库.
	 */
	public boolean tabIsExist() {
		return tableExists(context, C_sOldDataBaseName, C_sDataBaseTable_Name);
	}

	/**
	 * 老版本当前服务器下的默认用户, 没有时返回 null.
	 */
	public UserEntity selectPersonByMark() {
		SettingDbAdapter settingDB = new SettingDbAdapter(context);
		if (!settingDB.tabIsExist()) {
			return null;
		}
		// The state is passed as a one-element array, e.g. {"2"}, matching the ids parameter of
		// the inherited lookup.
		RentedexServerConfiguration server = settingDB.selectItemByState(new String[] { C_sServerState_On });
		if (server == null || server.getServiceMark() == null) {
			return null;
		}
		com.rentedex.mobile.android.common.user.entity.UserEntity old = selectPersonByMark(server.getServiceMark());
		// The user database is closed after the lookup whether or not a user was found.
		close();
		if (old == null) {
			return null;
		}
		UserEntity entity = new UserEntity();
		entity.name = old.getName();
		entity.passWord = old.getPassword();
		return entity;
	}

	/**
	 * 库文件 dbName 中是否有表 tableName. 只读打开, 库文件不存在时直接返回 false.
	 */
	static boolean tableExists(Context context, String dbName, String tableName) {
		// getDatabasePath only builds the path; the existence check keeps openDatabase from being
		// reached for a missing file.
		File dbFile = context.getDatabasePath(dbName);
		if (dbFile == null || !dbFile.exists()) {
			return false;
		}
		boolean exist = false;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			cursor = db.rawQuery("select count(*) from sqlite_master where type = ? and name = ?",
					new String[] { "table", tableName });
			if (cursor.moveToFirst()) {
				exist = cursor.getInt(0) > 0;
			}
		} catch (Exception e) {
			exist = false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return exist;
	}
}
