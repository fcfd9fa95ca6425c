package com.rentedex.mobile.android.conference.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 单表数据库（创建时建表，升级时删表重建），沿用 model.common.database.DatabaseHelper
 */
public class DatabaseHelper extends com.rentedex.mobile.android.model.common.database.DatabaseHelper {

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
			String createTable, String tableName) {
		super(context, name, factory, version, createTable, tableName);
	}
}
